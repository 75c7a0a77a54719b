package com.ixrovio.metastar.ui.activity;

import com.hjq.toast.ToastUtils;

/**
 * Process video download error logic in ui thread.
 */
public class DownloadErrorTask implements Runnable {

    public final DownloadCallback callback;
    public final int errorCode;

    public DownloadErrorTask(DownloadCallback callback, int code) {
        this.callback = callback;
        this.errorCode = code;
    }

    @Override
    public void run() {
        // Dismisses the loading shown for the download, as the success path does. Only code 400
        // shows a message. Any other error code shows nothing.
        callback.activity.dismissLoading();
        if (errorCode == 400) {
            ToastUtils.show("视频已过期");
        }

    }

}
