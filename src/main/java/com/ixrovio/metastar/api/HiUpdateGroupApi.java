/*
 * Sends an id and a new name to v4.userFriendGroup/updateGroup; each setter returns the same
 * object, so one chained expression builds the whole request.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class HiUpdateGroupApi implements IRequestApi {

    private long id;

    private String name;



    public HiUpdateGroupApi setId(long id) {
        this.id = id;
        return this;
    }

    public HiUpdateGroupApi setName(String name) {
        this.name = name;
        return this;
    }

    @Override
    public @NonNull String getApi() {

        return "v4.userFriendGroup/updateGroup";
    }
}
