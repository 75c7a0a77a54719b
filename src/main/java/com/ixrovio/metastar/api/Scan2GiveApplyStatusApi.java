/*
 * Status request keyed by a single scan_id, set through setScanId, which returns this so calls
 * chain.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 获取赠送请求状态
 */
public class Scan2GiveApplyStatusApi implements IRequestApi {

    @Override
    @NonNull
    public String getApi() {
        return "v3.scanGive/applyStatus";
    }

    /**
     * 0 until setScanId runs.
     */
    private long scan_id;

    public Scan2GiveApplyStatusApi setScanId(long scan_id) {
        this.scan_id = scan_id;
        return this;
    }
}
