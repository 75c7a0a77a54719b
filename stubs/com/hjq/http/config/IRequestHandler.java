// Stand-in for EasyHttp's com.hjq.http.config.IRequestHandler: turns a server answer into the
// listener's result type, or a failure into the exception the listener gets.
package com.hjq.http.config;

import com.hjq.http.request.HttpRequest;

import java.lang.reflect.Type;

import okhttp3.Response;

public interface IRequestHandler {

    Object requestSucceed(HttpRequest<?> httpRequest, Response response, Type type) throws Exception;

    Exception requestFail(HttpRequest<?> httpRequest, Exception e);
}
