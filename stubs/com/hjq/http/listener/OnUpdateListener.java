// Stand-in for EasyHttp's com.hjq.http.listener.OnUpdateListener: an upload's callbacks with its
// progress. Obfuscated names: z = onUpdateSuccess, o = onUpdateFail, F = onUpdateProgressChange,
// k0 = onUpdateByteChange.
package com.hjq.http.listener;

public interface OnUpdateListener<T> extends OnHttpListener<T> {

    @Override
    default void onSucceed(T result) {
        z(result);
    }

    @Override
    default void onFail(Exception e) {
        o(e);
    }

    default void z(T result) {
        onUpdateSuccess(result);
    }

    default void onUpdateSuccess(T result) {
    }

    default void o(Exception e) {
        onUpdateFail(e);
    }

    default void onUpdateFail(Exception e) {
    }

    default void F(int progress) {
        onUpdateProgressChange(progress);
    }

    default void onUpdateProgressChange(int progress) {
        onProgress(progress);
    }

    default void onProgress(int progress) {
    }

    default void k0(long currentByte, long totalByte) {
        onUpdateByteChange(currentByte, totalByte);
    }

    default void onUpdateByteChange(long currentByte, long totalByte) {
    }
}
