/*
 * Paged request whose getApi returns the endpoint path; page and limit, set through setters that
 * return this, are sent as parameters.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 用户推广总数据
 */
public class PromoteApi implements IRequestApi {

    @Override
    @NonNull
    public String getApi() {
        return "v2.LordsSpread/dayCount";
    }

    /**
     * Both stay 0 unless their setters are called.
     */
    private int page;
    private int limit;

    public PromoteApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public PromoteApi setPage(int page) {
        this.page = page;
        return this;
    }


}
