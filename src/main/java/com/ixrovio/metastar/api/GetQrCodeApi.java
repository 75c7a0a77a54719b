/*
 * Parameterless request; it only names the v1 getQrCode endpoint through getApi.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class GetQrCodeApi implements IRequestApi {
    @NonNull
    @Override
    public String getApi() {
        return "v1.LordsHistory/getQrCode";
    }
}
