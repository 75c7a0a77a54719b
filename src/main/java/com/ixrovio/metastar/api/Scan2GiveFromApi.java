/*
 * Sends one id to the code endpoint; setId stores it and returns this for chaining.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 获取扫码赠送二维码，当前用户为转赠人
 */
public class Scan2GiveFromApi implements IRequestApi {

    @Override
    @NonNull
    public String getApi() {
        return "v3.scanGive/getCode";
    }

    /**
     * Stays 0 if setId is skipped.
     */
    private long id;

    public Scan2GiveFromApi setId(long id) {
        this.id = id;
        return this;
    }
}
