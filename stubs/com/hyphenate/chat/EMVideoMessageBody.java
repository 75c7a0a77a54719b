// Stand-in for the Hyphenate (Easemob) chat SDK: video message body.
package com.hyphenate.chat;

import android.net.Uri;

import java.io.File;

public class EMVideoMessageBody extends EMFileMessageBody {
    private int length;
    private String thumbnailUrl = "";
    private Uri thumbnailLocalUri;
    private EMDownloadStatus thumbnailStatus = EMDownloadStatus.PENDING;

    public EMVideoMessageBody(Uri videoUri, String thumbPath, int length, long fileLength) {
        super(videoUri);
        this.length = length;
        if (fileLength > 0) this.fileLength = fileLength;
        if (thumbPath != null) {
            thumbnailLocalUri = Uri.fromFile(new File(thumbPath));
            if (new File(thumbPath).isFile()) thumbnailStatus = EMDownloadStatus.SUCCESSED;
        }
    }

    public int getDuration() {
        return length;
    }

    public long getVideoFileLength() {
        return fileLength;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public Uri getLocalThumbUri() {
        return thumbnailLocalUri;
    }

    public String getLocalThumb() {
        return thumbnailLocalUri == null ? "" : thumbnailLocalUri.getPath();
    }

    public EMDownloadStatus thumbnailDownloadStatus() {
        return thumbnailStatus;
    }

    public void setThumbnailDownloadStatus(EMDownloadStatus status) {
        thumbnailStatus = status;
    }
}
