/*
 * Request object with the same five parameters as the other open-order requests, each set through
 * a setter that returns this; only the relative path returned by getApi differs.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class AiDavinciOpenApi implements IRequestApi {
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
        return "v4.yuanOrder/davinciOpen";
    }

    public AiDavinciOpenApi setPayType(int payType) {
        this.pay_type = payType;
        return this;
    }

    public AiDavinciOpenApi setCollectWorksId(long collectWorksId) {
        this.collect_works_id = collectWorksId;
        return this;
    }

    public AiDavinciOpenApi setNum(String num) {
        this.num = num;
        return this;
    }

    public AiDavinciOpenApi setYuanUserId(long yuanUserId) {
        this.yuan_user_id = yuanUserId;
        return this;
    }

    public AiDavinciOpenApi setYcardCode(String ycardCode) {
        this.ycard_code = ycardCode;
        return this;
    }
}
