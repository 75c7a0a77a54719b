package com.ixrovio.metastar.api;

import c.b.k0;

import com.hjq.http.config.IRequestApi;

public class PledgeExchangeApi implements IRequestApi {

    private long pledge_id;

    /**
     * pledge_id is not checked; left unset it is 0.
     */
    public PledgeExchangeApi setPledgeId(long pledge_id) {
        this.pledge_id = pledge_id;
        return this;
    }

    @k0
    @Override
    public String getApi() {
        return "v3.CollectWorksPledge/exchange";
    }
}
