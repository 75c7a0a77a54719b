/*
 * Request acting on an order refund, sending the order id and an int status; the status is passed
 * through unchecked, and both values stay 0 when unset.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * @describe DAO退款
 */
public class DaoRefundApi implements IRequestApi {

    private long order_id;
    private int status;

    public DaoRefundApi setOrderId(long orderId) {
        this.order_id = orderId;
        return this;
    }

    public DaoRefundApi setStatus(int status) {
        this.status = status;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v2.order/refund";
    }
}
