/*
 * Orders a seller-show entry via v4.userDataCast/castOrder. It takes a long case_id and an int
 * pay_type, and both are sent as 0 if their setters are skipped.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * desc : YData: 卖家秀下单
 */
public class YDataSaveApi implements IRequestApi {

    private long case_id;
    public YDataSaveApi setCaseId(long caseId) {
        this.case_id = caseId;
        return this;
    }

    private int pay_type;
    public YDataSaveApi setPayType(int payType) {
        this.pay_type = payType;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v4.userDataCast/castOrder";
    }
}
