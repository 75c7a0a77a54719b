/*
 * Sends one code string, set through the chained setter, to the v3 starCode appointReceive
 * endpoint.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class GetStarCodeApi implements IRequestApi {
    private String code;

    public GetStarCodeApi setCode(String code) {
        this.code = code;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v3.starCode/appointReceive";
    }
}
