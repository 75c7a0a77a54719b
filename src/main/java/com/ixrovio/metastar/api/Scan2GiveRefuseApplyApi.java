/*
 * Sends a single scan_id to the refuse endpoint; setScanId stores it and returns this so calls
 * chain.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 拒绝接受赠送
 */
public class Scan2GiveRefuseApplyApi implements IRequestApi {

    @Override
    @NonNull
    public String getApi() {
        return "v3.scanGive/refuseApply";
    }

    /**
     * 0 until setScanId runs.
     */
    private long scan_id;

    public Scan2GiveRefuseApplyApi setScanId(long scan_id) {
        this.scan_id = scan_id;
        return this;
    }
}
