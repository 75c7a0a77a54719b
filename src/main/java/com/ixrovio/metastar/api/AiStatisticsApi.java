/*
 * Builds the request for v5.yuanOrder/statistics, carrying a single user id set by a chained
 * setter.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class AiStatisticsApi implements IRequestApi {

    private long yuan_user_id;

    @Override
    @NonNull
    public String getApi() {
        return "v5.yuanOrder/statistics";
    }

    public AiStatisticsApi setYuanUserId(long yuanUserId) {
        this.yuan_user_id = yuanUserId;
        return this;
    }
}
