/*
 * Moves files into one folder via v4.userFile/moveFile. file_ids is a String of ids, and folder_id
 * is the long target, which stays 0 unless set.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * desc : YData: 移动文件
 */
public class YDataMoveFileApi implements IRequestApi {

    private String file_ids;

    public YDataMoveFileApi setFileIds(String fileIds) {
        this.file_ids = fileIds;
        return this;
    }

    private long folder_id;

    public YDataMoveFileApi setFolderId(long folderId) {
        this.folder_id = folderId;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v4.userFile/moveFile";
    }
}
