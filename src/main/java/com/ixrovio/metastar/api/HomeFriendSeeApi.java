/*
 * Updates the show_friend value of one item via v5.userDaily/updateShowFriend, sending
 * data_cast_id with show_friend as an int; show_friend is 0 unless setShowFriend is called.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class HomeFriendSeeApi implements IRequestApi {

    private long data_cast_id;

    private int show_friend;



    public HomeFriendSeeApi setDataCastId(long dataCastId) {
        this.data_cast_id = dataCastId;
        return this;
    }

    public HomeFriendSeeApi setShowFriend(int showFriend) {
        this.show_friend = showFriend;
        return this;
    }

    @Override
    public @NonNull String getApi() {

        return "v5.userDaily/updateShowFriend";
    }
}
