/*
 * Holds the parameters for one call to the v2.order/partnersOrder endpoint. Callers chain the
 * setters, each returning this, and the HTTP library reads the fields by name when the request
 * runs.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class LordRechargeApi implements IRequestApi {

    /**
     * Fields left unset keep their Java defaults: 0 for the numbers and null for the strings.
     */
    private String cate_id;
    private int pay_type;
    private long relate_id;
    private String ycard_code;

    public LordRechargeApi setCateId(String cate_id) {
        this.cate_id = cate_id;
        return this;
    }

    public LordRechargeApi setPayType(int pay_type) {
        this.pay_type = pay_type;
        return this;
    }

    public LordRechargeApi setRelateId(long relate_id) {
        this.relate_id = relate_id;
        return this;
    }

    public LordRechargeApi setYcardCode(String ycard_code) {
        this.ycard_code = ycard_code;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v2.order/partnersOrder";
    }
}
