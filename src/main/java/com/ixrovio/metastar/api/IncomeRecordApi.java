/*
 * Requests v3.userBalance/dayCount with paging plus get_type, type, relate_id and relate_table.
 * IncomeRecordDetailsApi carries these same six fields and adds date and down_uid, so the same
 * values can fill both.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class IncomeRecordApi implements IRequestApi {

    private int get_type;

    private int limit;

    private int page;

    /**
     * relate_id and relate_table are set separately; nothing here ties one to the other.
     */
    private long relate_id;

    private String relate_table;

    private int type;



    public IncomeRecordApi setGetType(int getType) {
        this.get_type = getType;
        return this;
    }

    public IncomeRecordApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public IncomeRecordApi setPage(int page) {
        this.page = page;
        return this;
    }

    public IncomeRecordApi setRelateId(long relateId) {
        this.relate_id = relateId;
        return this;
    }

    public IncomeRecordApi setRelateTable(String relateTable) {
        this.relate_table = relateTable;
        return this;
    }

    public IncomeRecordApi setType(int type) {
        this.type = type;
        return this;
    }

    @Override
    public @NonNull String getApi() {

        return "v3.userBalance/dayCount";
    }
}
