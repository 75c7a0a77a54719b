/*
 * Joins the dao given by dao_id, which the single chained setter fills and which stays 0 if
 * skipped.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * 加入授权
 */
public class DaoJoinApi implements IRequestApi {

    private long dao_id;

    public DaoJoinApi setDaoId(long dao_id) {
        this.dao_id = dao_id;
        return this;
    }

    @Override
    public @NonNull
    String getApi() {
        return "v4.MetaDao/joinDao";
    }
}
