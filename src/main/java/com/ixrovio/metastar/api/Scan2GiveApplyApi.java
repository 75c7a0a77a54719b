/*
 * Sends one scan_id to the apply endpoint; setScanId stores it and returns this for chaining.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 赠送金额，赠送请求
 */
public class Scan2GiveApplyApi implements IRequestApi {

    @Override
    @NonNull
    public String getApi() {
        return "v3.scanGive/applyGive";
    }

    /**
     * Stays 0 if setScanId is skipped.
     */
    private long scan_id;

    public Scan2GiveApplyApi setScanId(long scan_id) {
        this.scan_id = scan_id;
        return this;
    }
}
