/*
 * Leaves the dao given by dao_id; the single setter returns this, so the request can be built
 * inline.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * 退出授权
 */
public class DaoExitDaoApi implements IRequestApi {

    private long dao_id;

    public DaoExitDaoApi setDaoId(long dao_id) {
        this.dao_id = dao_id;
        return this;
    }

    @Override
    public @NonNull
    String getApi() {
        return "v4.MetaDao/exitDao";
    }
}
