// Stand-in for Umeng push: what a tap on a pushed notification does.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public void handleMessage(Context context, UMessage msg) {
        if ("go_url".equals(msg.after_open)) openUrl(context, msg);
        else if ("go_activity".equals(msg.after_open)) openActivity(context, msg);
        else if ("go_custom".equals(msg.after_open)) dealWithCustomAction(context, msg);
        else launchApp(context, msg);
    }

    /**
     * Empty in this stub, unlike Umeng, whose launchApp starts the app's launch activity.
     */
    public void launchApp(Context context, UMessage msg) {
    }

    public void openUrl(Context context, UMessage msg) {
    }

    public void openActivity(Context context, UMessage msg) {
    }

    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
