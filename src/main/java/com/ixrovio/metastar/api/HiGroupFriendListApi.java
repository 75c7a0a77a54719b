package com.ixrovio.metastar.api;

import c.b.k0;

import com.hjq.http.config.IRequestApi;

/**
 * Has no fields. The request is defined only by its endpoint path.
 */
public class HiGroupFriendListApi implements IRequestApi {

    @k0
    @Override
    public String getApi() {
        return "v4.userFriend/groupFriendList";
    }
}
