/*
 * Names a new channel group inside the dao given by dao_id. The two chained setters fill the
 * fields, and getApi gives the createGroup path.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class DaoCreatGroupApi implements IRequestApi {

    private long dao_id;
    private String name;

    public DaoCreatGroupApi setDaoId(long dao_id) {
        this.dao_id = dao_id;
        return this;
    }

    public DaoCreatGroupApi setName(String name) {
        this.name = name;
        return this;
    }

    @Override
    public @NonNull
    String getApi() {
        return "v4.daoChannels/createGroup";
    }
}
