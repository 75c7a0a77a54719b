/*
 * Builds a paged query of balance details for one dao: page and rows pick the page and its size,
 * type is an int passed through unchanged, and getApi names the endpoint. Each setter returns
 * this, so calls chain.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class DaoWalletIncomeApi implements IRequestApi {
    private long dao_id;
    private int page;
    private int rows;
    private int type;

    public DaoWalletIncomeApi setDaoId(long dao_id) {
        this.dao_id = dao_id;
        return this;
    }

    public DaoWalletIncomeApi setPage(int page) {
        this.page = page;
        return this;
    }

    public DaoWalletIncomeApi setRows(int rows) {
        this.rows = rows;
        return this;
    }

    public DaoWalletIncomeApi setType(int type) {
        this.type = type;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v4.daoBalance/details";
    }
}
