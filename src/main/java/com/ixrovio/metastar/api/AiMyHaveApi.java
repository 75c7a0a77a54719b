/*
 * Paged request for v4.yuan/myHaveYuan that sends page and limit, both 0 until set.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class AiMyHaveApi implements IRequestApi {
    private int page;
    private int limit;

    @Override
    @NonNull
    public String getApi() {
        return "v4.yuan/myHaveYuan";
    }

    public AiMyHaveApi setPage(int page) {
        this.page = page;
        return this;
    }

    /**
     * The page size is stored as limit, the name the request carries.
     */
    public AiMyHaveApi setPageSize(int pageSize) {
        this.limit = pageSize;
        return this;
    }
}
