/*
 * Request object carrying payment type, item id, count, user id and code parameters, each set
 * through a setter that returns this; getApi supplies the relative path.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class AiDarwinOpenApi implements IRequestApi {
    private int pay_type;
    private long collect_works_id;
    /**
     * num is a String rather than a number; unset Strings stay null and unset ints and longs stay
     * 0.
     */
    private String num;
    private long yuan_user_id;
    private String ycard_code;

    @Override
    @NonNull
    public String getApi() {
        return "v4.yuanOrder/darwinOpen";
    }

    public AiDarwinOpenApi setPayType(int payType) {
        this.pay_type = payType;
        return this;
    }

    public AiDarwinOpenApi setCollectWorksId(long collectWorksId) {
        this.collect_works_id = collectWorksId;
        return this;
    }

    public AiDarwinOpenApi setNum(String num) {
        this.num = num;
        return this;
    }

    public AiDarwinOpenApi setYuanUserId(long yuanUserId) {
        this.yuan_user_id = yuanUserId;
        return this;
    }

    public AiDarwinOpenApi setYcardCode(String ycardCode) {
        this.ycard_code = ycardCode;
        return this;
    }
}
