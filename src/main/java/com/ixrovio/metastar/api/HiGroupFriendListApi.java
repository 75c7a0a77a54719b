/*
 * Parameterless request; getApi alone names the v4 groupFriendList endpoint, and the class has no
 * fields.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class HiGroupFriendListApi implements IRequestApi {

    @NonNull
    @Override
    public String getApi() {
        return "v4.userFriend/groupFriendList";
    }
}
