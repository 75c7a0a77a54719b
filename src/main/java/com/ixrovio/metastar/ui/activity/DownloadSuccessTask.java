/*
 * Runs on the main thread after a successful download, closing the loading view shown by
 * downloadVideo and playing the message's local uri through VideoPreviewActivity's static
 * playLocalUri entry.
 */
package com.ixrovio.metastar.ui.activity;

import com.hyphenate.chat.EMVideoMessageBody;

/**
 * Process video download success logic in ui thread.
 */
public class DownloadSuccessTask implements Runnable {

    public final DownloadCallback callback;

    public DownloadSuccessTask(DownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.dismissLoading();
        VideoPreviewActivity.playLocalUri(callback.activity, ((EMVideoMessageBody) callback.message.getBody()).getLocalUri());
    }
}
