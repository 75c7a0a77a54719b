/*
 * Parameters for v3.CollectWorksPledge/cancelPledge. It is shaped like PledgeLockApi, with a
 * works-id string, but keyed by a pledge id instead of an issue record id.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class PledgeUnLockApi implements IRequestApi {

    private String collect_works_ids;
    private long pledge_id;

    public PledgeUnLockApi setCollectWorksIds(String collect_works_ids) {
        this.collect_works_ids = collect_works_ids;
        return this;
    }

    public PledgeUnLockApi setPledgeId(long pledge_id) {
        this.pledge_id = pledge_id;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v3.CollectWorksPledge/cancelPledge";
    }
}
