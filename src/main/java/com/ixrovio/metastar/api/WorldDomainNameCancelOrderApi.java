package com.ixrovio.metastar.api;

import c.b.k0;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 领域订单取消
 */
public class WorldDomainNameCancelOrderApi implements IRequestApi {

    @Override
    @k0
    public String getApi() {
        return "v3.userDomainName/cancelOrder";
    }

    /**
     * order_id is a long and stays 0 unless setOrderId is called.
     */
    private long order_id;

    public WorldDomainNameCancelOrderApi setOrderId(long order_id) {
        this.order_id = order_id;
        return this;
    }
}
