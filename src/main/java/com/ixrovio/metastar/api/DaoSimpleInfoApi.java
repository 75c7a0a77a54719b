/*
 * Request for a DAO's condensed info, carrying only dao_id, which is 0 unless setDaoId is called.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * @describe DAO精简信息
 */
public class DaoSimpleInfoApi implements IRequestApi {

    private long dao_id;

    public DaoSimpleInfoApi setDaoId(long daoId) {
        this.dao_id = daoId;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v5.dao/daoInfo";
    }
}
