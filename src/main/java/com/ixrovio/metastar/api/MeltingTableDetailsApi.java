/*
 * Asks v3.collectWorks/composeRule about a lottery id and an issue record id, the same pair of ids
 * MeltingApi carries, each set by a setter that returns this.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class MeltingTableDetailsApi implements IRequestApi {

    private long issue_record_id;
    private long lottery_id;

    public MeltingTableDetailsApi setIssueRecordId(long issue_record_id) {
        this.issue_record_id = issue_record_id;
        return this;
    }

    public MeltingTableDetailsApi setLotteryId(long lottery_id) {
        this.lottery_id = lottery_id;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v3.collectWorks/composeRule";
    }
}
