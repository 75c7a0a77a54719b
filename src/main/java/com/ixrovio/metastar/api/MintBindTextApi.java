package com.ixrovio.metastar.api;

import c.b.k0;

import com.hjq.http.config.IRequestApi;

/**
 * Carries no parameters; the route alone defines the request.
 */
public class MintBindTextApi implements IRequestApi {
    @k0
    @Override
    public String getApi() {
        return "v3.UserDomainName/bindText";
    }
}
