// Stand-in for Umeng share (com.umeng.socialize.ShareAction). Sharing goes through the target app
// (WeChat, QQ), and none is installed on this host: share() tells the listener onStart, then
// onError, on the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener listener;
    private String text;
    private Object media;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        media = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        media = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        if (listener == null) return;
        UMShareListener target = listener;
        SHARE_MEDIA media = platform;
        new Handler(Looper.getMainLooper()).post(() -> {
            target.onStart(media);
            target.onError(media, new Throwable("2008 没有安装应用 (" + media + " is not installed)"));
        });
    }
}
