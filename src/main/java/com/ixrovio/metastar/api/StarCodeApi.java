/*
 * Paged record request: getApi returns the path, and page and limit, set through setters that
 * return this, are sent as parameters.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 星星码记录
 */
public class StarCodeApi implements IRequestApi {

    @Override
    @NonNull
    public String getApi() {
        return "v3.starCode/codeIssueRecordList";
    }

    /**
     * Both stay 0 unless their setters run.
     */
    private int page;
    private int limit;

    public StarCodeApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public StarCodeApi setPage(int page) {
        this.page = page;
        return this;
    }


}
