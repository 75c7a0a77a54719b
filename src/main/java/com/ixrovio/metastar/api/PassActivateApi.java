/*
 * Sends one down_id to v3.nodeBind/passActivate; the setter returns this so callers can chain it
 * into the request.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class PassActivateApi implements IRequestApi {

    private long down_id;

    public PassActivateApi setDownId(long down_id) {
        this.down_id = down_id;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v3.nodeBind/passActivate";
    }
}
