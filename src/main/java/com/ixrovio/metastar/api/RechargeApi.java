/*
 * Recharge request: getApi gives the path, and money, pay_type and ycard_code, set through chained
 * setters, form its parameters.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 充值
 */
public class RechargeApi implements IRequestApi {

    @Override
    @NonNull
    public String getApi() {
        return "v3.userMetaRmb/recharge";
    }

    /**
     * Kept as a String, so the amount goes out exactly as the caller formats it, with no numeric
     * rounding here.
     */
    private String money;
    private int pay_type;
    /**
     * Stays null unless setYcardCode is called.
     */
    private String ycard_code;


    public RechargeApi setMoney(String money) {
        this.money = money;
        return this;
    }

    public RechargeApi setPayType(int pay_type) {
        this.pay_type = pay_type;
        return this;
    }

    public RechargeApi setYcardCode(String ycard_code) {
        this.ycard_code = ycard_code;
        return this;
    }
}
