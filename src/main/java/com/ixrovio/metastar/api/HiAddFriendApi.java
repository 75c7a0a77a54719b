/*
 * Requests adding a friend by sending the long friend_id, set through the chained setter, to the
 * v4 userFriend add endpoint.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class HiAddFriendApi implements IRequestApi {

    private long friend_id;

    public HiAddFriendApi setFriendId(long friend_id) {
        this.friend_id = friend_id;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v4.userFriend/add";
    }
}
