/*
 * Paged listing at v3.CollectWorksPledge/pledgeList, scoped by a pledge id and a works id, with
 * limit and page choosing the slice. All four setters return this.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class PledgeListApi implements IRequestApi {

    private int limit;
    private int page;
    /**
     * Both ids default to 0 when their setters are skipped.
     */
    private long pledge_id;
    private long works_id;

    public PledgeListApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public PledgeListApi setPage(int page) {
        this.page = page;
        return this;
    }

    public PledgeListApi setPledgeId(long pledge_id) {
        this.pledge_id = pledge_id;
        return this;
    }

    public PledgeListApi setWorksId(long works_id) {
        this.works_id = works_id;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v3.CollectWorksPledge/pledgeList";
    }
}
