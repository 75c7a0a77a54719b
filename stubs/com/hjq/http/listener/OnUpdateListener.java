// Stand-in for EasyHttp's com.hjq.http.listener.OnUpdateListener: an upload's callbacks with its
// progress.
package com.hjq.http.listener;

public interface OnUpdateListener<T> extends OnHttpListener<T> {

    @Override
    default void onSucceed(T result) {
        onUpdateSuccess(result);
    }

    @Override
    default void onFail(Exception e) {
        onUpdateFail(e);
    }

    default void onUpdateSuccess(T result) {
    }

    default void onUpdateFail(Exception e) {
    }

    default void onUpdateProgressChange(int progress) {
        onProgress(progress);
    }

    default void onProgress(int progress) {
    }

    default void onUpdateByteChange(long currentByte, long totalByte) {
    }
}
