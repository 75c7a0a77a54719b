package com.ixrovio.metastar.api;

import c.b.k0;

import com.hjq.http.config.IRequestApi;

/**
 * No fields, so the request carries no parameters of its own.
 */
public class LordCenterApi implements IRequestApi {

    @Override
    public @k0 String getApi() {

        return "v4.userBalance/center";
    }
}
