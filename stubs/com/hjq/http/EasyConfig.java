// Stand-in for EasyHttp's com.hjq.http.EasyConfig: the one configuration every request uses (OkHttp
// client, server, handler, interceptor, global params).
package com.hjq.http;

import com.hjq.http.config.IRequestHandler;
import com.hjq.http.config.IRequestInterceptor;
import com.hjq.http.config.IRequestServer;
import com.hjq.http.model.HttpHeaders;
import com.hjq.http.model.HttpParams;

import okhttp3.OkHttpClient;

public final class EasyConfig {

    private static volatile EasyConfig sConfig;

    private final OkHttpClient client;
    private IRequestServer server;
    private IRequestHandler handler;
    private IRequestInterceptor interceptor;
    private boolean logEnabled;
    private int retryCount;
    private final HttpParams params = new HttpParams();
    private final HttpHeaders headers = new HttpHeaders();

    private EasyConfig(OkHttpClient client) {
        this.client = client;
    }

    public static EasyConfig with(OkHttpClient client) {
        return new EasyConfig(client);
    }

    public static EasyConfig getInstance() {
        if (sConfig == null) {
            throw new IllegalStateException("EasyConfig is not set up: call EasyConfig.with(client)...into() first");
        }
        return sConfig;
    }

    public EasyConfig setServer(IRequestServer server) {
        this.server = server;
        return this;
    }

    public EasyConfig setHandler(IRequestHandler handler) {
        this.handler = handler;
        return this;
    }

    public EasyConfig setInterceptor(IRequestInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    public EasyConfig setLogEnabled(boolean enabled) {
        this.logEnabled = enabled;
        return this;
    }

    /**
     * A negative count is clamped to 0 in this stub, while EasyHttp's setRetryCount throws
     * IllegalArgumentException for a count below 0.
     */
    public EasyConfig setRetryCount(int count) {
        this.retryCount = Math.max(0, count);
        return this;
    }

    /** A parameter sent with every request. */
    public EasyConfig addParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    public EasyConfig addHeader(String key, String value) {
        headers.put(key, value);
        return this;
    }

    public void into() {
        if (client == null || server == null || handler == null) {
            throw new IllegalArgumentException("EasyConfig needs an OkHttpClient, a server and a handler");
        }
        sConfig = this;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public IRequestServer getServer() {
        return server;
    }

    public IRequestHandler getHandler() {
        return handler;
    }

    public IRequestInterceptor getInterceptor() {
        return interceptor;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public HttpParams getParams() {
        return params;
    }

    public HttpHeaders getHeaders() {
        return headers;
    }
}
