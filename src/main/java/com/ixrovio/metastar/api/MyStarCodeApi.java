/*
 * Paged list request for v2.starCode/list; limit and page come from chained setters and default to
 * 0.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class MyStarCodeApi implements IRequestApi {

    private int limit;
    private int page;

    public MyStarCodeApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public MyStarCodeApi setPage(int page) {
        this.page = page;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v2.starCode/list";
    }
}
