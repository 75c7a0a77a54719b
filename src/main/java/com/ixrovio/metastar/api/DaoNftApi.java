/*
 * Paged request for the DAO collectible list. It carries no DAO id, only page and rows, each set
 * through a chaining setter and 0 if left unset.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * @describe DAO藏品列表
 */
public class DaoNftApi implements IRequestApi {

    private int page;
    private int rows;

    public DaoNftApi setPage(int page) {
        this.page = page;
        return this;
    }

    public DaoNftApi setRows(int rows) {
        this.rows = rows;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v4.collectWorks/collectWorksDaoList";
    }
}
