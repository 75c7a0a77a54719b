/*
 * Renewal request: id and quantity, set through chained setters, are sent as parameters to the
 * endpoint from getApi.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 领域续费
 */
public class WorldDomainNameContinueOrderApi implements IRequestApi {

    @Override
    @NonNull
    public String getApi() {
        return "v3.userDomainName/continueOrder";
    }

    /**
     * 0 when setQuantity is not called; no range check happens here.
     */
    private int quantity;
    private long id;

    public WorldDomainNameContinueOrderApi setId(long id) {
        this.id = id;
        return this;
    }

    public WorldDomainNameContinueOrderApi setQuantity(int quantity) {
        this.quantity = quantity;
        return this;
    }
}
