/*
 * Requests v3.userBalance/dayList with the six fields of IncomeRecordApi plus date and down_uid.
 * down_uid is a String while relate_id is a long, so these two ids take different types when set.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class IncomeRecordDetailsApi implements IRequestApi {

    /**
     * Passed through as given; no parsing or format check happens here.
     */
    private String date;

    private String down_uid;

    private int get_type;

    private int limit;

    private int page;

    private long relate_id;

    private String relate_table;

    private int type;



    public IncomeRecordDetailsApi setDate(String date) {
        this.date = date;
        return this;
    }

    public IncomeRecordDetailsApi setDownUid(String downUid) {
        this.down_uid = downUid;
        return this;
    }

    public IncomeRecordDetailsApi setGetType(int getType) {
        this.get_type = getType;
        return this;
    }

    public IncomeRecordDetailsApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public IncomeRecordDetailsApi setPage(int page) {
        this.page = page;
        return this;
    }

    public IncomeRecordDetailsApi setRelateId(long relateId) {
        this.relate_id = relateId;
        return this;
    }

    public IncomeRecordDetailsApi setRelateTable(String relateTable) {
        this.relate_table = relateTable;
        return this;
    }

    public IncomeRecordDetailsApi setType(int type) {
        this.type = type;
        return this;
    }

    @Override
    public @NonNull String getApi() {

        return "v3.userBalance/dayList";
    }
}
