/*
 * Request object with no fields, so it carries only the relative path from getApi.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class AiCheckInApi implements IRequestApi {
    @Override
    @NonNull
    public String getApi() {
        return "v4.yuanTask/checkIn";
    }
}
