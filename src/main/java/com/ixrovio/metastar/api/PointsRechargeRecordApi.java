/*
 * Paged request: getApi gives the endpoint path, and the page and limit fields, set through
 * setters that return this, are sent as its parameters.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 积分充值记录
 */
public class PointsRechargeRecordApi implements IRequestApi {

    @Override
    @NonNull
    public String getApi() {
        return "v4.yuanOrder/dafenqiPointLog";
    }

    /**
     * Both values stay 0 until their setter runs.
     */
    private int page;
    private int limit;

    public PointsRechargeRecordApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public PointsRechargeRecordApi setPage(int page) {
        this.page = page;
        return this;
    }
}
