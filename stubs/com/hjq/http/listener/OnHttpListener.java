// Stand-in for EasyHttp's com.hjq.http.listener.OnHttpListener: the callbacks of one request, run on
// the main thread.
package com.hjq.http.listener;

import okhttp3.Call;

public interface OnHttpListener<T> {

    default void onStart(Call call) {
    }

    default void onSucceed(T result, boolean cache) {
        onSucceed(result);
    }

    default void onSucceed(T result) {
    }

    default void onFail(Exception e) {
    }

    default void onEnd(Call call) {
    }
}
