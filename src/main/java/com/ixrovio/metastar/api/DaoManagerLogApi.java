/*
 * Paged request for a DAO's management log, addressed by dao_id with page and rows; each setter
 * stores one value and returns this, so the calls chain.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * @describe DAO管理日志
 */
public class DaoManagerLogApi implements IRequestApi {

    private int page;
    private long dao_id;
    /**
     * Stays at 0 unless setRows is called; no default page size is applied here.
     */
    private int rows;

    public DaoManagerLogApi setDaoId(long daoId) {
        this.dao_id = daoId;
        return this;
    }

    public DaoManagerLogApi setPage(int page) {
        this.page = page;
        return this;
    }

    public DaoManagerLogApi setRows(int rows) {
        this.rows = rows;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v5.daoLog/list";
    }
}
