/*
 * Paged request for the DAOs in the "my DAO" list, carrying only page and rows; both stay 0 until
 * set.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * @describe 我的DAO
 */
public class DaoMyApi implements IRequestApi {

    private int page;
    private int rows;

    public DaoMyApi setPage(int page) {
        this.page = page;
        return this;
    }

    public DaoMyApi setRows(int rows) {
        this.rows = rows;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v4.MetaDao/myDao";
    }
}
