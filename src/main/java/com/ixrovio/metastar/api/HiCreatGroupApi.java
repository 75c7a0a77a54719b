/*
 * Creates a friend group from the name string set through the chained setter, at the v4
 * userFriendGroup createGroup endpoint.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class HiCreatGroupApi implements IRequestApi {

    private String name;

    public HiCreatGroupApi setName(String name) {
        this.name = name;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v4.userFriendGroup/createGroup";
    }
}
