/*
 * Paged details request: page, rows and type, filled through chained setters, are sent as
 * parameters to the path from getApi.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 代币详情
 */
public class TokenApi implements IRequestApi {

    @Override
    @NonNull
    public String getApi() {
        return "v3.userBalance/details";
    }

    private int page;
    /**
     * Holds the page size; two setters write it.
     */
    private int rows;
    private int type;

    public TokenApi setPage(int page) {
        this.page = page;
        return this;
    }

    public TokenApi setRows(int rows) {
        this.rows = rows;
        return this;
    }

    public TokenApi setType(int type) {
        this.type = type;
        return this;
    }

    /**
     * Works the same as setRows because both write rows, so whichever of the two runs last decides
     * the page size sent.
     */
    public TokenApi setPageSize(int pageSize) {
        this.rows = pageSize;
        return this;
    }
}
