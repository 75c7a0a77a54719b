/*
 * Request object for a paged list filtered by user id, with each value set through a setter that
 * returns this; getApi supplies the relative path.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class AiDarwinKnowledgeApi implements IRequestApi {
    private int page;
    /**
     * The page size is stored in the field named limit.
     */
    private int limit;
    private long user_id;

    @Override
    @NonNull
    public String getApi() {
        return "v4.yuanKnowledge/list";
    }

    public AiDarwinKnowledgeApi setPage(int page) {
        this.page = page;
        return this;
    }

    public AiDarwinKnowledgeApi setPageSize(int pageSize) {
        this.limit = pageSize;
        return this;
    }

    public AiDarwinKnowledgeApi setUserId(long userId) {
        this.user_id = userId;
        return this;
    }
}
