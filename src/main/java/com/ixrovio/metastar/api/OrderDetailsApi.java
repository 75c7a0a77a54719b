package com.ixrovio.metastar.api;

import c.b.k0;

import com.hjq.http.config.IRequestApi;

public class OrderDetailsApi implements IRequestApi {

    private long id;

    /**
     * id is not validated; unset it stays 0.
     */
    public OrderDetailsApi setId(long id) {
        this.id = id;
        return this;
    }

    @k0
    @Override
    public String getApi() {
        return "v1.order/info";
    }
}
