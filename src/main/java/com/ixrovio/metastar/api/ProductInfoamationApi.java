/*
 * Builds a paged list request: getApi returns the endpoint path, while page and limit, set through
 * chained setters, become its parameters.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 详情列表
 */
public class ProductInfoamationApi implements IRequestApi {

    @Override
    @NonNull
    public String getApi() {
        return "v1.LordsHistory/getProjectList";
    }

    /**
     * Left at 0 when setPage is never called, and the same holds for limit.
     */
    private int page;
    private int limit;

    public ProductInfoamationApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public ProductInfoamationApi setPage(int page) {
        this.page = page;
        return this;
    }
}
