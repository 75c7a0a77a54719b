// Stand-in for Umeng push (com.umeng.message.PushAgent). There is no push server: registration
// fails (the callback is told), and so do alias changes; handlers are kept.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.api.UPushAliasCallback;
import com.umeng.message.api.UPushRegisterCallback;

public class PushAgent {
    private static PushAgent instance;

    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler clickHandler;
    private int notificationPlaySound;
    private String deviceToken;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) instance = new PushAgent();
        return instance;
    }

    public void setNotificationPlaySound(int mode) {
        notificationPlaySound = mode;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return clickHandler;
    }

    public String getNotificationChannelName() {
        return "Default";
    }

    public void register(UPushRegisterCallback callback) {
        if (callback != null) callback.onFailure("-1", "Push service unavailable: no push server");
    }

    /**
     * Always null here, since nothing sets deviceToken. The library returns the device token once
     * registration has succeeded.
     */
    public String getRegistrationId() {
        return deviceToken;
    }

    /**
     * Does nothing here. In the library it reports the app's start to the push service.
     */
    public void onAppStart() {
    }

    public void setAlias(String alias, String type, UPushAliasCallback callback) {
        if (callback != null) callback.onMessage(false, "Device is not registered for push");
    }

    public void deleteAlias(String alias, String type, UPushAliasCallback callback) {
        if (callback != null) callback.onMessage(false, "Device is not registered for push");
    }
}
