/*
 * Gets a file's address from v4.userFile/fileUrl for a long file_id. An int get_type selects the
 * kind of address, and both fields stay 0 until set.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * desc : YData: 文件地址
 */
public class YDataFileUrlApi implements IRequestApi {

    private long file_id;
    public YDataFileUrlApi setFileId(long fileId) {
        this.file_id = fileId;
        return this;
    }

    private int get_type;
    public YDataFileUrlApi setGetType(int getType) {
        this.get_type = getType;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v4.userFile/fileUrl";
    }
}
