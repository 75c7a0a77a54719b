/*
 * Lists entries from v4.schedule/list, filtered by cate and a start/end date range and paged by
 * limit and page. The ints default to 0 and the date strings to null, so any filter left unset
 * keeps that default in the object handed to the request library.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class HomeSortApi implements IRequestApi {

    private int cate;

    private String end_date;

    private int limit;

    private int page;

    private String start_date;



    public HomeSortApi setCate(int cate) {
        this.cate = cate;
        return this;
    }

    public HomeSortApi setEndDate(String endDate) {
        this.end_date = endDate;
        return this;
    }

    public HomeSortApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public HomeSortApi setPage(int page) {
        this.page = page;
        return this;
    }

    public HomeSortApi setStartDate(String startDate) {
        this.start_date = startDate;
        return this;
    }

    @Override
    public @NonNull String getApi() {

        return "v4.schedule/list";
    }
}
