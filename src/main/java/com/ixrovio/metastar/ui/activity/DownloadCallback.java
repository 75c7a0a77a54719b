/*
 * Receives the chat SDK's result for a video attachment download started by VideoPreviewActivity
 * and passes it to the activity's main thread. On success the downloaded file is played. On
 * failure, whatever sits at the message's local uri is deleted first, and then the error code is
 * reported.
 */
package com.ixrovio.metastar.ui.activity;

import android.net.Uri;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.util.UriUtils;

import java.io.File;

public class DownloadCallback implements EMCallBack {

    public final EMMessage message;
    public final VideoPreviewActivity activity;

    public DownloadCallback(VideoPreviewActivity activity, EMMessage message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onSuccess() {
        activity.runOnUiThread(new DownloadSuccessTask(this));
    }

    @Override
    public void onError(int code, String error) {
        // Removes the partial download. A uri that resolves to a file path is deleted as a file;
        // one that does not is deleted through the content resolver.
        EMVideoMessageBody body = (EMVideoMessageBody) message.getBody();
        Uri localUri = body.getLocalUri();
        String filePath = UriUtils.getFilePath(activity, localUri);
        if (TextUtils.isEmpty(filePath)) {
            activity.getContentResolver().delete(localUri, null, null);
        } else {
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
        }
        activity.runOnUiThread(new DownloadErrorTask(this, code));
    }

    @Override
    public void onProgress(int progress, String status) {

    }

}
