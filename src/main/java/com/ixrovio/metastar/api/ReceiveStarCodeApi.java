package com.ixrovio.metastar.api;

import c.b.k0;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 认领星星码
 */
public class ReceiveStarCodeApi implements IRequestApi {

    @Override
    @k0
    public String getApi() {
        return "v2.starCode/receive";
    }

    /**
     * This uses the same id key as the condition query and stays 0 unless setId is called.
     */
    private long id;

    public ReceiveStarCodeApi setId(long id) {
        this.id = id;
        return this;
    }

}
