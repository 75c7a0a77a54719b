/*
 * Lists comments for one item through v5.userDaily/commentList, keyed by data_cast_id. Page size
 * goes in rows rather than in a limit field as in the other list requests, so the setter to call
 * is setRows.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class HomeCommentApi implements IRequestApi {

    private long data_cast_id;

    private int page;

    private int rows;



    public HomeCommentApi setDataCastId(long dataCastId) {
        this.data_cast_id = dataCastId;
        return this;
    }

    public HomeCommentApi setPage(int page) {
        this.page = page;
        return this;
    }

    public HomeCommentApi setRows(int rows) {
        this.rows = rows;
        return this;
    }

    @Override
    public @NonNull String getApi() {

        return "v5.userDaily/commentList";
    }
}
