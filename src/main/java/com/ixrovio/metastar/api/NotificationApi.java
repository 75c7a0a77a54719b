/*
 * Paged request for v1.message/list. Despite the same limit and page fields, it targets a
 * different endpoint from MessageApi. Both fields are set by chained setters.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class NotificationApi implements IRequestApi {

    private int limit;
    private int page;

    public NotificationApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public NotificationApi setPage(int page) {
        this.page = page;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v1.message/list";
    }
}
