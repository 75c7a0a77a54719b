/*
 * Sends a string id, unlike the long ids of the other delete requests, to the v4 userFriend delete
 * endpoint.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class HiDeleteRecordApi implements IRequestApi {

    private String id;

    public HiDeleteRecordApi setId(String id) {
        this.id = id;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v4.userFriend/delete";
    }
}
