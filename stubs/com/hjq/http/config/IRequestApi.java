// Stand-in for EasyHttp's request description (com.hjq.http.config.IRequestApi): the API path; the
// implementing class's fields are the request's parameters. e() is the obfuscated name of getApi().
package com.hjq.http.config;

public interface IRequestApi {

    default String getApi() {
        return e();
    }

    default String e() {
        try {
            // Neither form overridden: there is no path, and calling getApi() would loop.
            if (getClass().getMethod("getApi").getDeclaringClass() == IRequestApi.class) {
                throw new IllegalStateException(getClass().getName() + " names no API path");
            }
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(e);
        }
        return getApi();
    }
}
