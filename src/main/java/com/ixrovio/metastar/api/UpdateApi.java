/*
 * Sends one app_type integer to the version check endpoint; setAppType stores it and returns this.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 更新接口
 */
public class UpdateApi implements IRequestApi {

    @Override
    @NonNull
    public String getApi() {
        return "v1.version/checkVersion";
    }

    /**
     * Stays 0 if setAppType is not called.
     */
    private int app_type;

    public UpdateApi setAppType(int app_type) {
        this.app_type = app_type;
        return this;
    }
}
