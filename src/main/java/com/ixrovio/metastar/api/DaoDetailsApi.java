/*
 * Requests one dao's details, keyed by dao_id, which setDaoId fills and which stays 0 otherwise.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class DaoDetailsApi implements IRequestApi {

    private long dao_id;

    public DaoDetailsApi setDaoId(long dao_id) {
        this.dao_id = dao_id;
        return this;
    }

    @Override
    public @NonNull
    String getApi() {
        return "v4.MetaDao/detail";
    }
}
