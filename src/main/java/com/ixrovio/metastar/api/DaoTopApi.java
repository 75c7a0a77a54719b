/*
 * Request that pins a channel to the top, naming the DAO by dao_id, which is 0 if setDaoId is not
 * called.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * @describe 频道置顶
 */
public class DaoTopApi implements IRequestApi {

    private long dao_id;

    public DaoTopApi setDaoId(long daoId) {
        this.dao_id = daoId;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v4.daoUser/topping";
    }
}
