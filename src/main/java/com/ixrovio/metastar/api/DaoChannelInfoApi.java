/*
 * Builds the v5.daoChannels/getChannelInfo request, which names a channel by the long pair dao_id
 * and channels_id; both are 0 until their chained setters run.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class DaoChannelInfoApi implements IRequestApi {
    private long dao_id;
    private long channels_id;
    @Override
    @NonNull
    public String getApi() {
        return "v5.daoChannels/getChannelInfo";
    }

    public DaoChannelInfoApi setChannelsId(long channelsId) {
        this.channels_id = channelsId;
        return this;
    }

    public DaoChannelInfoApi setDaoId(long daoId) {
        this.dao_id = daoId;
        return this;
    }
}
