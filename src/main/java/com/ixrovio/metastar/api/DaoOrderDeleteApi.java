/*
 * Request that deletes an order, taking the order id and an int type; the type value is passed
 * through unchecked and is 0 when setType is not called.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * @describe DAO订单删除
 */
public class DaoOrderDeleteApi implements IRequestApi {

    private long order_id;
    private int type;

    public DaoOrderDeleteApi setOrderId(long orderId) {
        this.order_id = orderId;
        return this;
    }

    public DaoOrderDeleteApi setType(int type) {
        this.type = type;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v2.order/delete";
    }
}
