/*
 * Paged request for a DAO's settlement records, taking dao_id, page and rows through chaining
 * setters; each is a primitive that is 0 when its setter is skipped.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * @describe DAO结算记录
 */
public class DaoSettlementRecordApi implements IRequestApi {

    private long dao_id;
    private int page;
    private int rows;

    public DaoSettlementRecordApi setDaoId(long daoId) {
        this.dao_id = daoId;
        return this;
    }
    public DaoSettlementRecordApi setPage(int page) {
        this.page = page;
        return this;
    }

    public DaoSettlementRecordApi setRows(int rows) {
        this.rows = rows;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v4.daoBalance/settlementList";
    }
}
