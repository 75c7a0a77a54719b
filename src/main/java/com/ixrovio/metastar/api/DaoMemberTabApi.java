/*
 * Request for a DAO's members grouped by tab, carrying only the DAO id; if setDaoId is never
 * called, the id stays 0.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * @describe DAO成员分组列表
 */
public class DaoMemberTabApi implements IRequestApi {

    private long dao_id;

    public DaoMemberTabApi setDaoId(long daoId) {
        this.dao_id = daoId;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v4.DaoUser/groupUserList";
    }
}
