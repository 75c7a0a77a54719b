/*
 * Paged listing at v3.CollectWorksPledge/worksList for one issue record, narrowed by a pattern
 * type string; each setter returns this for chaining.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class PledgeCollectWorkListApi implements IRequestApi {

    private long issue_record_id;
    private int limit;
    private int page;
    /**
     * The numeric fields start at 0, but this string stays null until setPatternType runs.
     */
    private String pattern_type;

    public PledgeCollectWorkListApi setIssueRecordId(long issue_record_id) {
        this.issue_record_id = issue_record_id;
        return this;
    }

    public PledgeCollectWorkListApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public PledgeCollectWorkListApi setPage(int page) {
        this.page = page;
        return this;
    }

    public PledgeCollectWorkListApi setPatternType(String pattern_type) {
        this.pattern_type = pattern_type;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v3.CollectWorksPledge/worksList";
    }
}
