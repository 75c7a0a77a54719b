/*
 * Fetches the paged list of approved channels in one dao, with dao_id, limit and page set by
 * chained setters. All three are primitives and stay 0 if a setter is skipped.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * 获取过审频道
 */
public class DaoLimitApi implements IRequestApi {

    private long dao_id;//授权id
    private int limit;//分页条数
    private int page;//页码

    public DaoLimitApi setDaoId(long dao_id) {
        this.dao_id = dao_id;
        return this;
    }

    public DaoLimitApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public DaoLimitApi setPage(int page) {
        this.page = page;
        return this;
    }

    @Override
    public @NonNull
    String getApi() {
        return "v5.daoChannels/passList";
    }
}
