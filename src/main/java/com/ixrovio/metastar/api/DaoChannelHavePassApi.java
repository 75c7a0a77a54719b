/*
 * Builds the v4.daoChannels/isHoldPass request from a dao id and a channel id. Unlike the v5
 * channel requests, the channel here is a String under easemob_channel_id rather than a long
 * channels_id.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class DaoChannelHavePassApi implements IRequestApi {

    private long dao_id;
    private String easemob_channel_id;

    @Override
    @NonNull
    public String getApi() {
        return "v4.daoChannels/isHoldPass";
    }

    public DaoChannelHavePassApi setDaoId(long daoId) {
        this.dao_id = daoId;
        return this;
    }

    public DaoChannelHavePassApi setEasemobChannelId(String easemobChannelId) {
        this.easemob_channel_id = easemobChannelId;
        return this;
    }

}
