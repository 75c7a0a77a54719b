/*
 * Pages through v4.chatTop/list using limit and page, both ints that stay 0 until their setters
 * run.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class HiTopListApi implements IRequestApi {

    private int limit;

    private int page;



    public HiTopListApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public HiTopListApi setPage(int page) {
        this.page = page;
        return this;
    }

    @Override
    public @NonNull String getApi() {

        return "v4.chatTop/list";
    }
}
