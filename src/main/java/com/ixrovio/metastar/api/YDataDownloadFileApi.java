/*
 * Reports a download result to v4.userFile/downloadSuccess for one long file_id, with an int
 * status code. Both stay 0 until set.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * desc : YData: 文件下载
 */
public class YDataDownloadFileApi implements IRequestApi {

    private long file_id;

    public YDataDownloadFileApi setFileId(long fileId) {
        this.file_id = fileId;
        return this;
    }

    private int status;

    public YDataDownloadFileApi setStatus(int status) {
        this.status = status;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v4.userFile/downloadSuccess";
    }
}
