/*
 * Carries one id for the v3.collectWorks/info endpoint, set through a chained setter that returns
 * this.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class MyTreasureDetailsApi implements IRequestApi {

    private long id;

    public MyTreasureDetailsApi setId(long id) {
        this.id = id;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v3.collectWorks/info";
    }
}
