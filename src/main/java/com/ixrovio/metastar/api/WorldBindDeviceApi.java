/*
 * Bind request pairing a device_no with a collect_code, both strings set through chained setters
 * and sent as parameters to the path from getApi.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 体验馆设备绑定
 */
public class WorldBindDeviceApi implements IRequestApi {

    @Override
    @NonNull
    public String getApi() {
        return "v3.nodeBind/bind";
    }

    /**
     * Unset strings stay null; no format check happens here.
     */
    private String device_no;
    private String collect_code;

    public WorldBindDeviceApi setCollectCode(String collect_code) {
        this.collect_code = collect_code;
        return this;
    }

    public WorldBindDeviceApi setDeviceNo(String device_no) {
        this.device_no = device_no;
        return this;
    }
}
