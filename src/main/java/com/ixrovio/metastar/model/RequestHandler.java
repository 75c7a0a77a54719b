/*
 * requestSucceed turns an OkHttp answer into what the listener asked for: the raw Response, the
 * body text, or a Gson-parsed object. It rejects non-2xx statuses and HttpData envelopes whose
 * code is not 1. requestFail maps timeouts and unreachable hosts to IOExceptions with user-facing
 * messages and passes all other errors through unchanged.
 */
package com.ixrovio.metastar.model;

import android.app.Application;

import com.google.gson.JsonParseException;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.config.IRequestHandler;
import com.hjq.http.exception.ResultException;
import com.hjq.http.request.HttpRequest;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 *    desc   : 请求处理：把服务器的回答解析成监听器要的类型，code 不为 1 时转成带服务器 msg 的异常
 */
public final class RequestHandler implements IRequestHandler {

    private final Application application;

    public RequestHandler(Application application) {
        this.application = application;
    }

    @Override
    public Object requestSucceed(HttpRequest<?> httpRequest, Response response, Type type) throws Exception {
        // Checked before the status test, so a listener asking for Response also receives failed
        // statuses and must read the body itself.
        if (Response.class.equals(type)) {
            return response;
        }
        if (!response.isSuccessful()) {
            throw new IOException("服务器响应异常(" + response.code() + ")，请稍后再试");
        }
        ResponseBody body = response.body();
        // string() consumes the body, so it is read once here and reused for both the String
        // result and the parsed result. A missing body becomes empty text.
        String text = body != null ? body.string() : "";
        if (String.class.equals(type)) {
            return text;
        }
        // 监听器没有写明类型时按 HttpData 解析
        Type target = type == null || Object.class.equals(type) ? HttpData.class : type;
        Object result;
        try {
            result = GsonFactory.getSingletonGson().fromJson(text, target);
        } catch (JsonParseException e) {
            throw new IOException("数据解析异常，请稍后再试", e);
        }
        // Only envelope types are checked. Other parsed types are returned whatever their content,
        // and the null that Gson gives for empty text is passed on as is.
        if (result instanceof HttpData) {
            HttpData<?> data = (HttpData<?>) result;
            if (!data.isRequestSucceed()) {
                // The exception carries the server's msg and the whole envelope, so failure
                // handlers can still read the code and the data.
                throw new ResultException(data.getMsg(), data);
            }
        }
        return result;
    }

    @Override
    public Exception requestFail(HttpRequest<?> httpRequest, Exception e) {
        if (e instanceof SocketTimeoutException) {
            return new IOException("服务器请求超时，请稍后再试", e);
        }
        // Both mean the server could not be reached at all, so they share one message.
        if (e instanceof UnknownHostException || e instanceof ConnectException) {
            return new IOException("网络连接异常，请检查网络", e);
        }
        return e;
    }

    public Application getApplication() {
        return application;
    }
}
