/*
 * Sends one pledge id to v3.CollectWorksPledge/exchange, set by a setter that returns this for
 * chaining.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class PledgeExchangeApi implements IRequestApi {

    private long pledge_id;

    public PledgeExchangeApi setPledgeId(long pledge_id) {
        this.pledge_id = pledge_id;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v3.CollectWorksPledge/exchange";
    }
}
