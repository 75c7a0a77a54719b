/*
 * Builds the v4.yuanOrder/companyWxOpen request, carrying a card code, an amount string, a user
 * id, a works id and a payment type. Its fields match AiUpgradeApi's except that it has no model
 * field; setters chain and store values unchecked.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class AiWechatOrderApi implements IRequestApi {
    private String ycard_code;
    /**
     * Amount held as text, so no parsing or rounding happens in this class.
     */
    private String num;
    private long yuan_user_id;
    private long collect_works_id;
    private int pay_type;

    @Override
    @NonNull
    public String getApi() {
        return "v4.yuanOrder/companyWxOpen";
    }

    public AiWechatOrderApi setCollectWorksId(long collectWorksId) {
        this.collect_works_id = collectWorksId;
        return this;
    }

    public AiWechatOrderApi setNum(String num) {
        this.num = num;
        return this;
    }

    public AiWechatOrderApi setPayType(int payType) {
        this.pay_type = payType;
        return this;
    }

    public AiWechatOrderApi setYcardCode(String ycardCode) {
        this.ycard_code = ycardCode;
        return this;
    }

    public AiWechatOrderApi setYuanUserId(long yuanUserId) {
        this.yuan_user_id = yuanUserId;
        return this;
    }
}
