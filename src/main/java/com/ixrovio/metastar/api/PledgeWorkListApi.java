/*
 * Paged listing at v3.CollectWorksPledge/pledgeWorksList for one issue record id, with limit and
 * page set by setters that return this.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class PledgeWorkListApi implements IRequestApi {

    /**
     * Defaults to 0 if setIssueRecordId is never called.
     */
    private long issue_record_id;
    private int limit;
    private int page;

    public PledgeWorkListApi setIssueRecordId(long issue_record_id) {
        this.issue_record_id = issue_record_id;
        return this;
    }

    public PledgeWorkListApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public PledgeWorkListApi setPage(int page) {
        this.page = page;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v3.CollectWorksPledge/pledgeWorksList";
    }
}
