// Stand-in for EasyHttp's com.hjq.http.listener.OnDownloadListener: a download's callbacks, run on
// the main thread. Obfuscated names: a = onStart, f = onProgress, g = onComplete, b = onError,
// d = onEnd.
package com.hjq.http.listener;

import java.io.File;

public interface OnDownloadListener {

    default void a(File file) {
        onStart(file);
    }

    default void onStart(File file) {
    }

    default void f(File file, int progress) {
        onProgress(file, progress);
    }

    default void onProgress(File file, int progress) {
    }

    default void g(File file) {
        onComplete(file);
    }

    default void onComplete(File file) {
    }

    default void b(File file, Exception e) {
        onError(file, e);
    }

    default void onError(File file, Exception e) {
        onFail(file, e);
    }

    default void onFail(File file, Exception e) {
    }

    default void d(File file) {
        onEnd(file);
    }

    default void onEnd(File file) {
    }
}
