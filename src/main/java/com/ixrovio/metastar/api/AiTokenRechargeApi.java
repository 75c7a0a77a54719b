/*
 * Builds the v2.order/yuanTokenNum request, which holds a token amount together with the user,
 * payment type, card and works fields it goes with. Every setter writes one field and returns
 * this, so calls chain and their order does not matter; a field never set keeps its Java default
 * of 0 or null.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class AiTokenRechargeApi implements IRequestApi {

    private long yuan_user_id;
    /**
     * A String, not an int, so the amount is stored exactly as the caller formats it.
     */
    private String token_num;
    private String ycard_code;
    private int ycard_code_type;
    private int pay_type;
    private long collect_works_id;

    @Override
    @NonNull
    public String getApi() {
        return "v2.order/yuanTokenNum";
    }

    public AiTokenRechargeApi setCollectWorksId(long collectWorksId) {
        this.collect_works_id = collectWorksId;
        return this;
    }

    public AiTokenRechargeApi setPayType(int payType) {
        this.pay_type = payType;
        return this;
    }

    public AiTokenRechargeApi setTokenNum(String tokenNum) {
        this.token_num = tokenNum;
        return this;
    }

    public AiTokenRechargeApi setYcardCode(String ycardCode) {
        this.ycard_code = ycardCode;
        return this;
    }

    public AiTokenRechargeApi setYcardCodeType(int ycardCodeType) {
        this.ycard_code_type = ycardCodeType;
        return this;
    }

    public AiTokenRechargeApi setYuanUserId(long yuanUserId) {
        this.yuan_user_id = yuanUserId;
        return this;
    }
}
