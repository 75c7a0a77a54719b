/*
 * Sends one int, add_friend_type, set through the chained setter, to the v4 userFriend addType
 * endpoint; the value is passed unchanged.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class HiHowAddFriendApi implements IRequestApi {

    private int add_friend_type;

    public HiHowAddFriendApi setAddFriendType(int add_friend_type) {
        this.add_friend_type = add_friend_type;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v4.userFriend/addType";
    }
}
