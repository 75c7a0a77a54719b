// Stand-in for the Hyphenate (Easemob) chat SDK: callback carrying a value.
package com.hyphenate;

public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int code, String error);
}
