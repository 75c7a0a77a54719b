/*
 * Passes one scanned code string to the analysis endpoint; setCode stores it and returns this.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 扫码出展用户识别
 */
public class Scan2GiveToApi implements IRequestApi {

    @Override
    @NonNull
    public String getApi() {
        return "v3.scanGive/analysisCode";
    }

    /**
     * Sent exactly as read; null if setCode is skipped.
     */
    private String code;

    public Scan2GiveToApi setCode(String code) {
        this.code = code;
        return this;
    }
}
