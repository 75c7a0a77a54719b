/*
 * Builds a paged request tied to one date string: getApi names the endpoint, and date, limit and
 * page, set through chained setters, are sent as parameters.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 推广详情数据
 */
public class PromoteDetailsApi implements IRequestApi {

    @Override
    @NonNull
    public String getApi() {
        return "v2.LordsSpread/dayList";
    }

    /**
     * Sent exactly as given; nothing here checks the string's format, and it stays null if setDate
     * is skipped.
     */
    private String date;
    private int limit;
    private int page;

    public PromoteDetailsApi setDate(String date) {
        this.date = date;
        return this;
    }

    public PromoteDetailsApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public PromoteDetailsApi setPage(int page) {
        this.page = page;
        return this;
    }
}
