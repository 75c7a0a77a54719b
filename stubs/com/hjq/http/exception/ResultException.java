// Stand-in for EasyHttp's com.hjq.http.exception.ResultException: the server answered, but not
// with success; the message is the server's msg, the answer stays readable.
package com.hjq.http.exception;

public class ResultException extends Exception {

    private final Object data;

    public ResultException(String message, Object data) {
        super(message);
        this.data = data;
    }

    public Object getHttpData() {
        return data;
    }
}
