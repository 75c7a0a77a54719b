/*
 * Builds the v4.daoChannels/appList request for one dao, whose id is a long set by a chained
 * setter.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class DaoAppApi implements IRequestApi {

    private long dao_id;

    @Override
    @NonNull
    public String getApi() {
        return "v4.daoChannels/appList";
    }

    public DaoAppApi setDaoId(long daoId) {
        this.dao_id = daoId;
        return this;
    }
}
