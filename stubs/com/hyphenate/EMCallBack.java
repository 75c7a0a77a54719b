// Stand-in for the Hyphenate (Easemob) chat SDK: operation callback.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    default void onProgress(int progress, String status) {
    }
}
