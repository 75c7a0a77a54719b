package com.ixrovio.metastar.api;

import c.b.k0;

import com.hjq.http.config.IRequestApi;

/**
 * Removes a friend by the long id passed to setId.
 */
public class HiDeleteFriendApi implements IRequestApi {

    private long id;

    public HiDeleteFriendApi setId(long id) {
        this.id = id;
        return this;
    }

    @k0
    @Override
    public String getApi() {
        return "v4.userFriend/deleteFriend";
    }
}
