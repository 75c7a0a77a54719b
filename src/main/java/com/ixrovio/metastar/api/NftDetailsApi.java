/*
 * Sends a single id to v3.domainName/index; setId returns this so the request can be chained.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class NftDetailsApi implements IRequestApi {

    private long id;

    public NftDetailsApi setId(long id) {
        this.id = id;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v3.domainName/index";
    }
}
