// Stand-in for EasyHttp's request description (com.hjq.http.config.IRequestApi): the API path; the
// implementing class's fields are the request's parameters.
package com.hjq.http.config;

public interface IRequestApi {

    String getApi();
}
