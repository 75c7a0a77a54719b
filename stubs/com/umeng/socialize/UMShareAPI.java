// Stand-in for Umeng share (com.umeng.socialize.UMShareAPI): no share target app is installed.
package com.umeng.socialize;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) instance = new UMShareAPI();
        return instance;
    }

    public boolean isInstall(android.app.Activity activity, SHARE_MEDIA platform) {
        return false;
    }

    public void release() {
    }
}
