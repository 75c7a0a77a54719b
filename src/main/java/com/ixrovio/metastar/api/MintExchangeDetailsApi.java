/*
 * Fetches one entry from v3.exchange/marketDetail, identified by the user domain id set through
 * the chained setter.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class MintExchangeDetailsApi implements IRequestApi {

    private long user_domain_id;

    public MintExchangeDetailsApi setUserDomainId(long user_domain_id) {
        this.user_domain_id = user_domain_id;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v3.exchange/marketDetail";
    }
}
