/*
 * Deletes a friend group by its long id at the v4 userFriendGroup deleteGroup endpoint; the setter
 * chains.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class HiDeleteGroupApi implements IRequestApi {

    private long id;

    public HiDeleteGroupApi setId(long id) {
        this.id = id;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v4.userFriendGroup/deleteGroup";
    }
}
