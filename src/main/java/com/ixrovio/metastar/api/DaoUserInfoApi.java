/*
 * Holds a long dao id and a string uid as the parameters for the v4 daoUser info endpoint named in
 * getApi. The setters chain, and a dao_id never set stays 0.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class DaoUserInfoApi implements IRequestApi {

    private long dao_id;
    private String uid;

    public DaoUserInfoApi setDaoId(long dao_id) {
        this.dao_id = dao_id;
        return this;
    }

    public DaoUserInfoApi setUid(String uid) {
        this.uid = uid;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v4.daoUser/geteDaoUserInfo";
    }

}
