// Stand-in for EasyHttp's com.hjq.http.listener.OnDownloadListener: a download's callbacks, run on
// the main thread.
package com.hjq.http.listener;

import java.io.File;

public interface OnDownloadListener {

    default void onStart(File file) {
    }

    default void onProgress(File file, int progress) {
    }

    default void onComplete(File file) {
    }

    default void onError(File file, Exception e) {
        onFail(file, e);
    }

    default void onFail(File file, Exception e) {
    }

    default void onEnd(File file) {
    }
}
