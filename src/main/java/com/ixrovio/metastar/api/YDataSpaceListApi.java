/*
 * Pages through storage space records at v4.userFile/spaceList. limit and page stay 0 until their
 * chained setters run.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * desc : YData: 网盘空间列表
 */
public class YDataSpaceListApi implements IRequestApi {

    private int limit;
    public YDataSpaceListApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    private int page;
    public YDataSpaceListApi setPage(int page) {
        this.page = page;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v4.userFile/spaceList";
    }
}
