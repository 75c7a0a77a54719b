package com.ixrovio.metastar.api;

import c.b.k0;

import com.hjq.http.config.IRequestApi;

/**
 * Requests a login code for mobile, which is sent exactly as given.
 */
public class GetCodeApi implements IRequestApi {

    private String mobile;

    public GetCodeApi setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    @k0
    @Override
    public String getApi() {
        return "v1.login/getCode";
    }
}
