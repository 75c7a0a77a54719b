/*
 * Queries an order by the app id and uuid pair, both Strings set by chained setters and null when
 * left unset.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class DaoH5OrderQueryApi implements IRequestApi {

    private String dao_app_id;
    private String uuid;

    public DaoH5OrderQueryApi setDaoAppId(String dao_app_id) {
        this.dao_app_id = dao_app_id;
        return this;
    }

    public DaoH5OrderQueryApi setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    @Override
    public @NonNull
    String getApi() {
        return "v4.evidence/orderQuery";
    }
}
