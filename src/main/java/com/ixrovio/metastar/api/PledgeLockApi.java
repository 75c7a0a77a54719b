/*
 * Parameters for v3.CollectWorksPledge/pledgeLock: an issue record id and a string of works ids,
 * set by chained setters.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class PledgeLockApi implements IRequestApi {

    /**
     * Several ids share this one string, in whatever format the caller builds; nothing here splits
     * it.
     */
    private String collect_works_ids;
    private long issue_record_id;

    public PledgeLockApi setCollectWorksIds(String collect_works_ids) {
        this.collect_works_ids = collect_works_ids;
        return this;
    }

    public PledgeLockApi setIssueRecordId(long issue_record_id) {
        this.issue_record_id = issue_record_id;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v3.CollectWorksPledge/pledgeLock";
    }
}
