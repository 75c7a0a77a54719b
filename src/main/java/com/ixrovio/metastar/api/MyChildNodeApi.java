/*
 * Paged request for v3.nodeBind/childNodeBindList for one id, with limit and page chosen by
 * chained setters.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class MyChildNodeApi implements IRequestApi {

    /**
     * Stays 0, the long default, if setId is never called.
     */
    private long id;
    private int limit;
    private int page;

    public MyChildNodeApi setId(long id) {
        this.id = id;
        return this;
    }

    public MyChildNodeApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public MyChildNodeApi setPage(int page) {
        this.page = page;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v3.nodeBind/childNodeBindList";
    }
}
