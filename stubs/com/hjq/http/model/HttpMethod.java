// Stand-in for EasyHttp's com.hjq.http.model.HttpMethod.
package com.hjq.http.model;

public enum HttpMethod {
    GET,
    POST
}
