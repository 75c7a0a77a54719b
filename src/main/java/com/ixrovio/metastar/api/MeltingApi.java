/*
 * Parameters for a compose call at v3.collectWorks/compose, naming a lottery, an issue record and
 * a set of works.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class MeltingApi implements IRequestApi {

    /**
     * Several work ids travel in this one string. The caller decides its separator, since no code
     * here splits or joins it.
     */
    private String collect_works_ids;
    private long issue_record_id;
    private long lottery_id;

    public MeltingApi setCollectWorksIds(String collect_works_ids) {
        this.collect_works_ids = collect_works_ids;
        return this;
    }

    public MeltingApi setIssueRecordId(long issue_record_id) {
        this.issue_record_id = issue_record_id;
        return this;
    }

    public MeltingApi setLotteryId(long lottery_id) {
        this.lottery_id = lottery_id;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v3.collectWorks/compose";
    }
}
