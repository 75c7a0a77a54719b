/*
 * Removes an identity group from a dao. The two ids are set through chained setters, and since
 * both are primitive longs, a skipped setter leaves 0 instead of raising an error.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * 删除身份组
 */
public class DaoDeleteIdentifyGroupApi implements IRequestApi {

    private long dao_id;//授权id
    private long identity_id;//身份组id

    public DaoDeleteIdentifyGroupApi setDaoId(long dao_id) {
        this.dao_id = dao_id;
        return this;
    }

    public DaoDeleteIdentifyGroupApi setIdentityId(long identity_id) {
        this.identity_id = identity_id;
        return this;
    }

    @Override
    public @NonNull
    String getApi() {
        return "v4.daoIdentity/deleteIdentity";
    }
}
