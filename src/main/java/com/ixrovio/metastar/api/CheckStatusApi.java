/*
 * Names the v1.version/getVersionStatus path; it holds no fields, so instances need no
 * configuring.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class CheckStatusApi implements IRequestApi {
    @Override
    @NonNull
    public String getApi() {
        return "v1.version/getVersionStatus";
    }
}
