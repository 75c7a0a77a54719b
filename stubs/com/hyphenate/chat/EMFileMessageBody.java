// Stand-in for the Hyphenate (Easemob) chat SDK: body of a message that carries a file.
package com.hyphenate.chat;

import android.net.Uri;

import java.io.File;

public class EMFileMessageBody extends EMMessageBody {

    public enum EMDownloadStatus {
        DOWNLOADING, SUCCESSED, FAILED, PENDING
    }

    protected Uri localUri;
    protected String remoteUrl = "";
    protected String fileName = "";
    protected long fileLength;
    protected EMDownloadStatus downloadStatus = EMDownloadStatus.PENDING;

    public EMFileMessageBody(Uri localUri) {
        setLocalUri(localUri);
    }

    public Uri getLocalUri() {
        return localUri;
    }

    public void setLocalUri(Uri localUri) {
        this.localUri = localUri;
        if (localUri != null && localUri.getPath() != null) {
            File file = new File(localUri.getPath());
            fileName = file.getName();
            if (file.isFile()) {
                fileLength = file.length();
                downloadStatus = EMDownloadStatus.SUCCESSED;
            }
        }
    }

    public String getLocalUrl() {
        return localUri == null ? "" : (localUri.getPath() != null ? localUri.getPath() : localUri.toString());
    }

    public void setLocalUrl(String localUrl) {
        setLocalUri(localUrl == null ? null : Uri.fromFile(new File(localUrl)));
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return fileLength;
    }

    public EMDownloadStatus downloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(EMDownloadStatus downloadStatus) {
        this.downloadStatus = downloadStatus;
    }
}
