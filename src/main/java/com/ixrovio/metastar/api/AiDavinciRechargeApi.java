/*
 * Describes the request to the v4.yuanOrder/davinciRecharge endpoint. The three chained setters
 * fill pay_type, pay_password and num, and the HTTP library sends them as parameters under those
 * field names.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class AiDavinciRechargeApi implements IRequestApi {
    private int pay_type;
    private String pay_password;
    private String num;

    @Override
    @NonNull
    public String getApi() {
        return "v4.yuanOrder/davinciRecharge";
    }

    public AiDavinciRechargeApi setPayType(int payType) {
        this.pay_type = payType;
        return this;
    }

    public AiDavinciRechargeApi setPayPassword(String payPassword) {
        this.pay_password = payPassword;
        return this;
    }

    /**
     * num is held as text, so the amount goes out exactly as the caller formats it.
     */
    public AiDavinciRechargeApi setNum(String num) {
        this.num = num;
        return this;
    }
}
