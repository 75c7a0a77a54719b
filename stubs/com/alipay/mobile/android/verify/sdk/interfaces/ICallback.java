// Stand-in for the Alipay identity verification SDK: the outcome of a verification.
package com.alipay.mobile.android.verify.sdk.interfaces;

import java.util.Map;

public interface ICallback {
    void onResponse(Map<String, String> response);
}
