/*
 * Paged record request filtered by get_type: getApi names the endpoint, and get_type, page and
 * limit, set through chained setters, are sent as parameters.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 充值记录
 */
public class RechargeRecordApi implements IRequestApi {

    @Override
    @NonNull
    public String getApi() {
        return "v3.userMetaRmb/rechargeLog";
    }

    /**
     * Integer filter code; it is 0 when setGetType is not called.
     */
    private int get_type;
    private int page;
    private int limit;

    public RechargeRecordApi setGetType(int get_type) {
        this.get_type = get_type;
        return this;
    }

    public RechargeRecordApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public RechargeRecordApi setPage(int page) {
        this.page = page;
        return this;
    }


}
