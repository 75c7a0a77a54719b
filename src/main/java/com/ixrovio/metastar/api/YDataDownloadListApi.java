/*
 * Pages through the download list at v4.userFile/downloadList. limit and page are ints that must
 * be set through chained setters, or they go out as 0.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * desc : YData: 下载列表
 */
public class YDataDownloadListApi implements IRequestApi {

    private int limit;
    public YDataDownloadListApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    private int page;
    public YDataDownloadListApi setPage(int page) {
        this.page = page;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v4.userFile/downloadList";
    }
}
