/*
 * Asks v1.order/info for one order by id, set through the chained setId.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class OrderDetailsApi implements IRequestApi {

    private long id;

    public OrderDetailsApi setId(long id) {
        this.id = id;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v1.order/info";
    }
}
