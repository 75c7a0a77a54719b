/*
 * Paged listing of feedback entries with page and limit as its only parameters. The setters chain,
 * and getApi names the v1 feedback list endpoint.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class FeedbackApi implements IRequestApi {

    private int limit;
    private int page;

    public FeedbackApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public FeedbackApi setPage(int page) {
        this.page = page;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v1.feedback/list";
    }
}
