// Stand-in for EasyHttp's com.hjq.http.listener.OnHttpListener: the callbacks of one request, run on
// the main thread. EasyHttp calls the obfuscated names (e = onStart, q0 = onSucceed(result, cache),
// c = onSucceed, b = onFail, d = onEnd); each defaults to its real-named twin, so a listener may
// override either form.
package com.hjq.http.listener;

import okhttp3.Call;

public interface OnHttpListener<T> {

    default void d(Call call) {
        onEnd(call);
    }

    default void onStart(Call call) {
    }

    default void q0(T result, boolean cache) {
        c(result);
    }

    default void c(T result) {
        onSucceed(result);
    }

    default void onSucceed(T result) {
    }

    default void b(Exception e) {
        onFail(e);
    }

    default void onFail(Exception e) {
    }

    default void e(Call call) {
        onStart(call);
    }

    default void onEnd(Call call) {
    }
}
