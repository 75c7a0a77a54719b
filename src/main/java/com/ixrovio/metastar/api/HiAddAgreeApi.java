/*
 * Sends one long id to the v4 userFriend doStatus endpoint; no status value is sent, only the id.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class HiAddAgreeApi implements IRequestApi {

    private long id;

    public HiAddAgreeApi setId(long id) {
        this.id = id;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v4.userFriend/doStatus";
    }
}
