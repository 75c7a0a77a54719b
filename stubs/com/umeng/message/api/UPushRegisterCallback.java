// Stand-in for Umeng push: result of the device registration.
package com.umeng.message.api;

public interface UPushRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errDesc);
}
