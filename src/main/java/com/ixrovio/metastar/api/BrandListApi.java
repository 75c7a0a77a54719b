/*
 * Builds a paged v1.Brand/getBrandList request; page and rows are ints set by chained setters, and
 * each stays 0 if its setter is skipped.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class BrandListApi implements IRequestApi {
    private int page;
    private int rows;

    @Override
    @NonNull
    public String getApi() {
        return "v1.Brand/getBrandList";
    }

    public BrandListApi setPage(int page) {
        this.page = page;
        return this;
    }

    public BrandListApi setRows(int rows) {
        this.rows = rows;
        return this;
    }
}
