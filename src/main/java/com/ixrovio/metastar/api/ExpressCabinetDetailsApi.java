package com.ixrovio.metastar.api;

import c.b.k0;

import com.hjq.http.config.IRequestApi;

/**
 * Looks up one entry by its long id, which is 0 if never set.
 */
public class ExpressCabinetDetailsApi implements IRequestApi {
    private long id;

    public ExpressCabinetDetailsApi setId(long id) {
        this.id = id;
        return this;
    }

    @k0
    @Override
    public String getApi() {
        return "v3.entityWorksSend/info";
    }
}
