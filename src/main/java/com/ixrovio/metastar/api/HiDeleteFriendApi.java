/*
 * Sends one long id to the v4 userFriend deleteFriend endpoint; an id never set stays 0.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class HiDeleteFriendApi implements IRequestApi {

    private long id;

    public HiDeleteFriendApi setId(long id) {
        this.id = id;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v4.userFriend/deleteFriend";
    }
}
