/*
 * Request for v4.yuan/yuanMarket with one integer type parameter, which is 0 unless setType is
 * called.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class AiMarketApi implements IRequestApi {
    private int type;

    @Override
    @NonNull
    public String getApi() {
        return "v4.yuan/yuanMarket";
    }

    public AiMarketApi setType(int type) {
        this.type = type;
        return this;
    }
}
