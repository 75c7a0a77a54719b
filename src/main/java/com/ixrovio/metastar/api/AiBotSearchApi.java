/*
 * Request object for a paged search with keyword, type, source type and intent parameters. Each is
 * set through a setter that returns this, and getApi supplies the relative path.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class AiBotSearchApi implements IRequestApi {
    private int page;
    private int limit;
    private String keyword;
    private int type;
    private int from_type;
    private String user_intent;

    @Override
    @NonNull
    public String getApi() {
        return "v4.yuan/search";
    }

    /**
     * setPageNumber and setPage both write page, so whichever runs last wins.
     */
    public AiBotSearchApi setPageNumber(int pageNumber) {
        this.page = pageNumber;
        return this;
    }

    public AiBotSearchApi setPage(int page) {
        this.page = page;
        return this;
    }

    /**
     * The page size is stored in the field named limit.
     */
    public AiBotSearchApi setPageSize(int pageSize) {
        this.limit = pageSize;
        return this;
    }

    public AiBotSearchApi setKeyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public AiBotSearchApi setType(int type) {
        this.type = type;
        return this;
    }

    public AiBotSearchApi setFromType(int fromType) {
        this.from_type = fromType;
        return this;
    }

    public AiBotSearchApi setUserIntent(String userIntent) {
        this.user_intent = userIntent;
        return this;
    }
}
