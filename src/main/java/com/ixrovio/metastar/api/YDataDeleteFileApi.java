/*
 * Deletes files and folders in one call to v4.userFile/deleteFile. file_ids and folder_ids are
 * Strings, so several ids travel joined in one value per field.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * desc : YData: 删除文件 / 文件夹
 */
public class YDataDeleteFileApi implements IRequestApi {

    private String file_ids;

    public YDataDeleteFileApi setFileIds(String fileIds) {
        this.file_ids = fileIds;
        return this;
    }

    private String folder_ids;

    public YDataDeleteFileApi setFolderIds(String folderIds) {
        this.folder_ids = folderIds;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v4.userFile/deleteFile";
    }
}
