/*
 * Clears upload or download records via v4.userFile/deleteUploadDownload. The int type selects
 * which records to clear and is 0 until set.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * desc : YData: 清空记录
 */
public class YDataClearApi implements IRequestApi {

    private int type;

    public YDataClearApi setType(int type) {
        this.type = type;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v4.userFile/deleteUploadDownload";
    }
}
