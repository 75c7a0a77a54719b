/*
 * Pages through rentals for one entry at v4.userDataCast/rentList. The entry's long id, limit and
 * page are each filled by a chained setter, and all three hold 0 until set.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * desc : YData: 查询租借列表
 */
public class YDataRentListApi implements IRequestApi {

    private long id;
    public YDataRentListApi setId(long id) {
        this.id = id;
        return this;
    }

    private int limit;
    public YDataRentListApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    private int page;
    public YDataRentListApi setPage(int page) {
        this.page = page;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v4.userDataCast/rentList";
    }
}
