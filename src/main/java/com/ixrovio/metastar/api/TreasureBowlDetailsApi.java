/*
 * Fetches one entry's details by id, set through setId, which returns this for chaining.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 宝碗物品详情
 */
public class TreasureBowlDetailsApi implements IRequestApi {

    @Override
    @NonNull
    public String getApi() {
        return "v1.Lottery/getActivityDetail";
    }

    /**
     * 0 until setId runs.
     */
    private long id;

    public TreasureBowlDetailsApi setId(long id) {
        this.id = id;
        return this;
    }
}
