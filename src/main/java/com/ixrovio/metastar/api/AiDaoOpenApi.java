/*
 * Request object carrying count, item id, user id, payment type and code parameters, each set
 * through a setter that returns this; getApi supplies the relative path.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class AiDaoOpenApi implements IRequestApi {
    /**
     * num is a String rather than a number. Unset Strings stay null and unset ints and longs stay
     * 0.
     */
    private String num;
    private long collect_works_id;
    private long yuan_user_id;
    private int pay_type;
    private String ycard_code;

    @Override
    @NonNull
    public String getApi() {
        return "v4.yuanOrder/daoOpen";
    }

    public AiDaoOpenApi setNum(String num) {
        this.num = num;
        return this;
    }

    public AiDaoOpenApi setCollectWorksId(long collectWorksId) {
        this.collect_works_id = collectWorksId;
        return this;
    }

    public AiDaoOpenApi setYuanUserId(long yuanUserId) {
        this.yuan_user_id = yuanUserId;
        return this;
    }

    public AiDaoOpenApi setPayType(int payType) {
        this.pay_type = payType;
        return this;
    }

    public AiDaoOpenApi setYcardCode(String ycardCode) {
        this.ycard_code = ycardCode;
        return this;
    }
}
