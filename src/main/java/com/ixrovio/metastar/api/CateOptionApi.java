/*
 * Names the v1.cateOption/index path; with no fields, this class adds no request parameters.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class CateOptionApi implements IRequestApi {
    @Override
    @NonNull
    public String getApi() {
        return "v1.cateOption/index";
    }
}
