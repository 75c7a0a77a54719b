package com.ixrovio.metastar.api;

import c.b.k0;

import com.hjq.http.config.IRequestApi;

/**
 * Has no fields, so this request carries no parameters of its own.
 */
public class GetQrCodeApi implements IRequestApi {
    @k0
    @Override
    public String getApi() {
        return "v1.LordsHistory/getQrCode";
    }
}
