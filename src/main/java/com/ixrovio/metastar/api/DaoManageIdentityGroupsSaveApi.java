/*
 * Saves a user's identity groups in a dao; it is the write side of DaoManageIdentityGroupsApi,
 * which reads them.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * 保存所在身份组
 */
public class DaoManageIdentityGroupsSaveApi implements IRequestApi {

    private long dao_id;//授权id
    private long uid;//用户id
    /**
     * The whole set travels as one String; this class neither builds nor checks its format, so the
     * caller must encode it.
     */
    private String user_identity_data;//身份组集合

    public DaoManageIdentityGroupsSaveApi setDaoId(long dao_id) {
        this.dao_id = dao_id;
        return this;
    }

    public DaoManageIdentityGroupsSaveApi setUid(long uid) {
        this.uid = uid;
        return this;
    }

    public DaoManageIdentityGroupsSaveApi setUserIdentityData(String user_identity_data) {
        this.user_identity_data = user_identity_data;
        return this;
    }

    @Override
    public @NonNull
    String getApi() {
        return "v4.DaoUser/saveDaoUserIdentity";
    }
}
