/*
 * Paged request for a DAO's report list; setDaoId, setPage and setRows each store one value and
 * return the same object for chaining before the request library reads getApi.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * @describe DAO报告列表
 */
public class DaoMediaReportsApi implements IRequestApi {

    private int page;
    private long dao_id;
    private int rows;

    public DaoMediaReportsApi setDaoId(long daoId) {
        this.dao_id = daoId;
        return this;
    }

    public DaoMediaReportsApi setPage(int page) {
        this.page = page;
        return this;
    }

    public DaoMediaReportsApi setRows(int rows) {
        this.rows = rows;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v4.Media/list";
    }
}
