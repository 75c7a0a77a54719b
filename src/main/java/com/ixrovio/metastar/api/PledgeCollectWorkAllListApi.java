/*
 * Paged list request for v3.CollectWorksPledge/list, scoped to one works id, with limit and page
 * set by setters that return this.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class PledgeCollectWorkAllListApi implements IRequestApi {

    private int limit;
    private int page;
    /**
     * Defaults to 0 when setWorksId is skipped.
     */
    private long works_id;

    public PledgeCollectWorkAllListApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public PledgeCollectWorkAllListApi setPage(int page) {
        this.page = page;
        return this;
    }

    public PledgeCollectWorkAllListApi setWorksId(long works_id) {
        this.works_id = works_id;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v3.CollectWorksPledge/list";
    }
}
