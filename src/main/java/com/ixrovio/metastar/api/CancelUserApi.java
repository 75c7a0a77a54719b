/*
 * Names the v1.user/cancelUser path and carries no parameters, so an instance needs no setup.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class CancelUserApi implements IRequestApi {
    @Override
    @NonNull
    public String getApi() {
        return "v1.user/cancelUser";
    }
}
