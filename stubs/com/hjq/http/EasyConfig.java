// Stand-in for EasyHttp's com.hjq.http.EasyConfig: the one configuration every request uses (OkHttp
// client, server, handler, interceptor, global params). Obfuscated names as AppApplication calls
// them: G = with, x = setLogEnabled, D = setServer, t = setHandler, B = setRetryCount,
// w = setInterceptor, o = into, f = getInstance, a = addParam.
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

    public static EasyConfig G(OkHttpClient client) {
        return with(client);
    }

    public static EasyConfig getInstance() {
        if (sConfig == null) {
            throw new IllegalStateException("EasyConfig is not set up: call EasyConfig.with(client)...into() first");
        }
        return sConfig;
    }

    public static EasyConfig f() {
        return getInstance();
    }

    public EasyConfig setServer(IRequestServer server) {
        this.server = server;
        return this;
    }

    public EasyConfig D(IRequestServer server) {
        return setServer(server);
    }

    public EasyConfig setHandler(IRequestHandler handler) {
        this.handler = handler;
        return this;
    }

    public EasyConfig t(IRequestHandler handler) {
        return setHandler(handler);
    }

    public EasyConfig setInterceptor(IRequestInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    public EasyConfig w(IRequestInterceptor interceptor) {
        return setInterceptor(interceptor);
    }

    public EasyConfig setLogEnabled(boolean enabled) {
        this.logEnabled = enabled;
        return this;
    }

    public EasyConfig x(boolean enabled) {
        return setLogEnabled(enabled);
    }

    public EasyConfig setRetryCount(int count) {
        this.retryCount = Math.max(0, count);
        return this;
    }

    public EasyConfig B(int count) {
        return setRetryCount(count);
    }

    /** A parameter sent with every request. */
    public EasyConfig addParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    public EasyConfig a(String key, String value) {
        return addParam(key, value);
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

    public void o() {
        into();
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
