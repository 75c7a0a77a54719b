/*
 * Names the v4.lordsHistory/approveRestult path; it has no fields, so the request carries no
 * parameters of its own.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class ApproveRestultApi implements IRequestApi {
    @Override
    @NonNull
    public String getApi() {
        return "v4.lordsHistory/approveRestult";
    }
}
