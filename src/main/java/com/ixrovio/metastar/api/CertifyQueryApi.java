/*
 * Names the v1.userAuth/certifyQuery path and has no fields, so it adds no request parameters.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class CertifyQueryApi implements IRequestApi {

    @Override
    @NonNull
    public String getApi() {
        return "v1.userAuth/certifyQuery";
    }

}
