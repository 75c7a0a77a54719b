/*
 * Saves an identity group within a dao. The dao_id, identity_id, name and introduce values are
 * filled by chained setters and go to the saveIdentity path.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * 创建身份组
 */
public class DaoCreatIdentifyGroupApi implements IRequestApi {

    private long dao_id;//授权id
    /**
     * Left at 0 unless setIdentityId is called; the same path takes it alongside name and
     * introduce.
     */
    private long identity_id;//身份组id
    private String name;
    private String introduce;

    public DaoCreatIdentifyGroupApi setDaoId(long dao_id) {
        this.dao_id = dao_id;
        return this;
    }

    public DaoCreatIdentifyGroupApi setIdentityId(long identity_id) {
        this.identity_id = identity_id;
        return this;
    }

    public DaoCreatIdentifyGroupApi setIntroduce(String introduce) {
        this.introduce = introduce;
        return this;
    }

    public DaoCreatIdentifyGroupApi setName(String name) {
        this.name = name;
        return this;
    }

    @Override
    public @NonNull
    String getApi() {
        return "v4.daoIdentity/saveIdentity";
    }
}
