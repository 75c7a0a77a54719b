/*
 * Carries a single id for the v4.LordsHistory/getDetail endpoint; setId returns this so the call
 * can be chained.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class LordRequestDetailsApi implements IRequestApi {

    private long id;

    public LordRequestDetailsApi setId(long id) {
        this.id = id;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v4.LordsHistory/getDetail";
    }
}
