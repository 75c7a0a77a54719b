/*
 * Cancels one order by order_id, a long set through setOrderId, which returns this for chaining.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 领域订单取消
 */
public class WorldDomainNameCancelOrderApi implements IRequestApi {

    @Override
    @NonNull
    public String getApi() {
        return "v3.userDomainName/cancelOrder";
    }

    /**
     * 0 until setOrderId runs.
     */
    private long order_id;

    public WorldDomainNameCancelOrderApi setOrderId(long order_id) {
        this.order_id = order_id;
        return this;
    }
}
