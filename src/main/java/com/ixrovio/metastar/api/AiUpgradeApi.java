/*
 * Builds the v4.yuanOrder/upgrade request from a card code, a model number, an amount string, a
 * user id, a works id and a payment type. Setters are chained and independent, and each overwrites
 * its field if called twice, so the last value given wins.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class AiUpgradeApi implements IRequestApi {
    private String ycard_code;
    /**
     * No range is checked here; whatever int is passed is stored as is.
     */
    private int model;
    private String num;
    private long yuan_user_id;
    private long collect_works_id;
    private int pay_type;
    @Override
    @NonNull
    public String getApi() {
        return "v4.yuanOrder/upgrade";
    }

    public AiUpgradeApi setCollectWorksId(long collectWorksId) {
        this.collect_works_id = collectWorksId;
        return this;
    }

    public AiUpgradeApi setModel(int model) {
        this.model = model;
        return this;
    }

    public AiUpgradeApi setNum(String num) {
        this.num = num;
        return this;
    }

    public AiUpgradeApi setPayType(int payType) {
        this.pay_type = payType;
        return this;
    }

    public AiUpgradeApi setYcardCode(String ycardCode) {
        this.ycard_code = ycardCode;
        return this;
    }

    public AiUpgradeApi setYuanUserId(long yuanUserId) {
        this.yuan_user_id = yuanUserId;
        return this;
    }
}
