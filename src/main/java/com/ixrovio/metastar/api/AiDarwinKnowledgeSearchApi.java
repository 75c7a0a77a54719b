/*
 * Request object for a paged keyword search scoped to a user id, with each value set through a
 * setter that returns this; getApi supplies the relative path.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class AiDarwinKnowledgeSearchApi implements IRequestApi {
    private int page;
    /**
     * setPageSize writes this limit field; an unset keyword stays null and unset numbers stay 0.
     */
    private int limit;
    private String keyword;
    private long yuan_user_id;

    @Override
    @NonNull
    public String getApi() {
        return "v4.yuanKnowledge/search";
    }

    public AiDarwinKnowledgeSearchApi setPage(int page) {
        this.page = page;
        return this;
    }

    public AiDarwinKnowledgeSearchApi setPageSize(int pageSize) {
        this.limit = pageSize;
        return this;
    }

    public AiDarwinKnowledgeSearchApi setKeyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public AiDarwinKnowledgeSearchApi setYuanUserId(long yuanUserId) {
        this.yuan_user_id = yuanUserId;
        return this;
    }
}
