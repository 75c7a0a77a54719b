package com.ixrovio.metastar.api;

import c.b.k0;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 扫码出展用户识别
 */
public class Scan2GiveToApi implements IRequestApi {

    @Override
    @k0
    public String getApi() {
        return "v3.scanGive/analysisCode";
    }

    /**
     * The code string is sent unchanged, and nothing here parses or checks it.
     */
    private String code;

    public Scan2GiveToApi setCode(String code) {
        this.code = code;
        return this;
    }
}
