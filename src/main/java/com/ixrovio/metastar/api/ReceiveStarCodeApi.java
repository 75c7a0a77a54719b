/*
 * Sends one numeric id to the receive endpoint through setId, which returns this for chaining.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 认领星星码
 */
public class ReceiveStarCodeApi implements IRequestApi {

    @Override
    @NonNull
    public String getApi() {
        return "v2.starCode/receive";
    }

    /**
     * Stays 0 unless setId runs.
     */
    private long id;

    public ReceiveStarCodeApi setId(long id) {
        this.id = id;
        return this;
    }

}
