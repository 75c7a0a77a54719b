/*
 * Parameters for v1.order/payOrder: an order id, a pay type and a ycard code string, each set by a
 * chained setter.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class PayApi implements IRequestApi {

    private long order_id;
    private int pay_type;
    /**
     * Stays null if setYcardCode is never called.
     */
    private String ycard_code;

    public PayApi setOrderId(long order_id) {
        this.order_id = order_id;
        return this;
    }

    public PayApi setPayType(int pay_type) {
        this.pay_type = pay_type;
        return this;
    }

    public PayApi setYcardCode(String ycard_code) {
        this.ycard_code = ycard_code;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v1.order/payOrder";
    }
}
