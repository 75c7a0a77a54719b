// Stand-in for EasyHttp's com.hjq.http.config.IRequestInterceptor: sees each request's params and
// headers before it is sent.
package com.hjq.http.config;

import com.hjq.http.model.HttpHeaders;
import com.hjq.http.model.HttpParams;
import com.hjq.http.request.HttpRequest;

public interface IRequestInterceptor {

    default void interceptArguments(HttpRequest<?> httpRequest, HttpParams params, HttpHeaders headers) {
    }
}
