/*
 * Paged request: getApi gives the endpoint path, and page and limit, filled through setters that
 * return this, travel as its parameters.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 宣传素材
 */
public class PromotionalmaterialsApi implements IRequestApi {

    @Override
    @NonNull
    public String getApi() {
        return "v1.LordsHistory/matter";
    }

    /**
     * Each stays 0 when its setter is not called.
     */
    private int page;
    private int limit;

    public PromotionalmaterialsApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public PromotionalmaterialsApi setPage(int page) {
        this.page = page;
        return this;
    }


}
