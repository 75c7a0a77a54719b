/*
 * Paged request for v4.message_center/list; limit and page are set by chained setters and stay 0
 * if the caller skips them.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class MessageApi implements IRequestApi {

    private int limit;
    private int page;

    public MessageApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public MessageApi setPage(int page) {
        this.page = page;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v4.message_center/list";
    }
}
