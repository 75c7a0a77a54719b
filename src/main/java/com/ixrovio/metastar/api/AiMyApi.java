/*
 * Parameterless request for v4.yuan/myYuan: only the endpoint path is supplied.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class AiMyApi implements IRequestApi {
    @Override
    @NonNull
    public String getApi() {
        return "v4.yuan/myYuan";
    }
}
