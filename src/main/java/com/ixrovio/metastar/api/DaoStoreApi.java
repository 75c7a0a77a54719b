package com.ixrovio.metastar.api;

import c.b.k0;

import com.hjq.http.config.IRequestApi;

/**
 * No fields, so this request adds no parameters of its own.
 */
public class DaoStoreApi implements IRequestApi {

    @k0
    @Override
    public String getApi() {
        return "v4.metaDao/store";
    }
}
