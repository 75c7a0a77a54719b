/*
 * Builds a paged request to v4.yuan/yuanConversationDetail that names a conversation by its from
 * and to strings, with page and rows choosing the slice.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class AiSessionRecordDetailsApi implements IRequestApi {
    /**
     * Null until setTo is called, and from works the same way; neither is checked here.
     */
    private String to;
    private String from;
    private int page;
    private int rows;

    @Override
    @NonNull
    public String getApi() {
        return "v4.yuan/yuanConversationDetail";
    }

    public AiSessionRecordDetailsApi setFrom(String from) {
        this.from = from;
        return this;
    }

    public AiSessionRecordDetailsApi setPage(int page) {
        this.page = page;
        return this;
    }

    public AiSessionRecordDetailsApi setRows(int rows) {
        this.rows = rows;
        return this;
    }

    public AiSessionRecordDetailsApi setTo(String to) {
        this.to = to;
        return this;
    }
}
