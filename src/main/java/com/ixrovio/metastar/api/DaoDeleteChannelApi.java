/*
 * Deletes one channel, picked by id, within the dao given by dao_id. Both values are set through
 * chained setters and default to 0.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * 删除频道
 */
public class DaoDeleteChannelApi implements IRequestApi {

    private long dao_id;//授权id
    private long id;//频道id

    public DaoDeleteChannelApi setDaoId(long dao_id) {
        this.dao_id = dao_id;
        return this;
    }

    public DaoDeleteChannelApi setId(long id) {
        this.id = id;
        return this;
    }

    @Override
    public @NonNull
    String getApi() {
        return "v4.daoChannels/deleteChannel";
    }
}
