// Stand-in for the Hyphenate (Easemob) chat SDK: image message body.
package com.hyphenate.chat;

import android.graphics.BitmapFactory;
import android.net.Uri;

public class EMImageMessageBody extends EMFileMessageBody {
    private String thumbnailUrl = "";
    private Uri thumbnailLocalUri;
    private EMDownloadStatus thumbnailStatus;
    private boolean sendOriginalImage;
    private int width;
    private int height;

    public EMImageMessageBody(Uri imageUri) {
        super(imageUri);
        thumbnailLocalUri = imageUri;
        thumbnailStatus = downloadStatus;
        if (imageUri != null && imageUri.getPath() != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imageUri.getPath(), options);
            width = Math.max(options.outWidth, 0);
            height = Math.max(options.outHeight, 0);
        }
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public Uri thumbnailLocalUri() {
        return thumbnailLocalUri;
    }

    public void setThumbnailLocalPath(String localPath) {
        thumbnailLocalUri = localPath == null ? null : Uri.parse(localPath);
    }

    public EMDownloadStatus thumbnailDownloadStatus() {
        return thumbnailStatus;
    }

    public void setThumbnailDownloadStatus(EMDownloadStatus status) {
        thumbnailStatus = status;
    }

    public boolean isSendOriginalImage() {
        return sendOriginalImage;
    }

    public void setSendOriginalImage(boolean sendOriginalImage) {
        this.sendOriginalImage = sendOriginalImage;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
