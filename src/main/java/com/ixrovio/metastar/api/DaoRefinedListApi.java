/*
 * Paged request for the picked messages of one channel, keyed by channels_id and paged with limit
 * and page rather than rows; each value defaults to 0 until its chaining setter runs.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * @describe DAO精选消息列表获取
 */
public class DaoRefinedListApi implements IRequestApi {

    private long channels_id;
    private int limit;
    private int page;

    public DaoRefinedListApi setChannelsId(long channelsId) {
        this.channels_id = channelsId;
        return this;
    }

    public DaoRefinedListApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public DaoRefinedListApi setPage(int page) {
        this.page = page;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v5.pickMessage/list";
    }
}
