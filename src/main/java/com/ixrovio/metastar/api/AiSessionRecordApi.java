/*
 * Builds a paged request to v4.yuan/yuanConversation for one user id; page and rows pick the
 * slice, and all three are set by chained setters.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class AiSessionRecordApi implements IRequestApi {
    private long yuan_user_id;
    /**
     * A primitive int, so it is 0 until setPage is called; rows behaves the same way.
     */
    private int page;
    private int rows;

    @Override
    @NonNull
    public String getApi() {
        return "v4.yuan/yuanConversation";
    }

    public AiSessionRecordApi setPage(int page) {
        this.page = page;
        return this;
    }

    public AiSessionRecordApi setRows(int rows) {
        this.rows = rows;
        return this;
    }

    public AiSessionRecordApi setYuanUserId(long yuanUserId) {
        this.yuan_user_id = yuanUserId;
        return this;
    }
}
