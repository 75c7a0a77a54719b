/*
 * Paged request for a DAO's work management list. Unlike most list requests here, it pages with
 * limit rather than rows, and is_pass is a String filter rather than the int used when saving a
 * work.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * @describe DAO的NFT管理列表
 */
public class DaoNftManagerApi implements IRequestApi {

    private String is_pass;

    private int limit;

    private int page;

    private long dao_id;

    public DaoNftManagerApi setDaoId(long daoId) {
        this.dao_id = daoId;
        return this;
    }

    public DaoNftManagerApi setIsPass(String isPass) {
        this.is_pass = isPass;
        return this;
    }

    public DaoNftManagerApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public DaoNftManagerApi setPage(int page) {
        this.page = page;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v5.dao/worksList";
    }
}
