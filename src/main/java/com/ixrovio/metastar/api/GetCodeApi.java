/*
 * Requests a code for the mobile number set through the chained setter, at the v1 login getCode
 * endpoint.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class GetCodeApi implements IRequestApi {

    private String mobile;

    public GetCodeApi setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v1.login/getCode";
    }
}
