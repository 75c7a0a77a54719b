/*
 * Reads which identity groups a user belongs to in a dao, keyed by the numeric dao_id and uid,
 * both set through chained setters.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * 查看用户所在身份组
 */
public class DaoManageIdentityGroupsApi implements IRequestApi {

    private long dao_id;//授权id
    private long uid;//用户id

    public DaoManageIdentityGroupsApi setDaoId(long dao_id) {
        this.dao_id = dao_id;
        return this;
    }

    public DaoManageIdentityGroupsApi setUid(long uid) {
        this.uid = uid;
        return this;
    }

    @Override
    public @NonNull
    String getApi() {
        return "v4.DaoUser/daoUserIdentity";
    }
}
