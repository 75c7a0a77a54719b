/*
 * Pages through the upload list at v4.userFile/uploadList. limit and page are ints that default to
 * 0 and are set through chained setters.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * desc : YData: 上传列表
 */
public class YDataUploadListApi implements IRequestApi {

    private int limit;
    public YDataUploadListApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    private int page;
    public YDataUploadListApi setPage(int page) {
        this.page = page;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v4.userFile/uploadList";
    }
}
