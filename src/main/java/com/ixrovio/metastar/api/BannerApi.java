/*
 * Builds the v1.Banner/list request with a single int position, which stays 0 unless setPosition
 * is called.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class BannerApi implements IRequestApi {

    private int position;

    @Override
    @NonNull
    public String getApi() {
        return "v1.Banner/list";
    }

    public BannerApi setPosition(int position) {
        this.position = position;
        return this;
    }

}
