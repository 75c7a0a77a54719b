/*
 * Asks the v2 order getPrice endpoint for a price, sending only the long id set through the
 * chained setter.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class GetPriceApi implements IRequestApi {
    private long id;

    public GetPriceApi setId(long id) {
        this.id = id;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v2.order/getPrice";
    }
}
