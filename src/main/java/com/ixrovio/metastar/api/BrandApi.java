/*
 * Builds the v1.Brand/brandDetail request for one build_id, a long set through a chained setter
 * and 0 until set.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class BrandApi implements IRequestApi {

    private long build_id;

    @Override
    @NonNull
    public String getApi() {
        return "v1.Brand/brandDetail";
    }

    public BrandApi setBuildId(long buildId) {
        this.build_id = buildId;
        return this;
    }
}
