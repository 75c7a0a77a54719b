/*
 * Fetches one friend's info by sending the long friend_id, set through the chained setter, to the
 * v4 friendInfo endpoint.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class HiFriendInfoApi implements IRequestApi {

    private long friend_id;

    public HiFriendInfoApi setFriendId(long friend_id) {
        this.friend_id = friend_id;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v4.userFriend/friendInfo";
    }
}
