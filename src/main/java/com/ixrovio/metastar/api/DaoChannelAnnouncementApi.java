/*
 * Builds the v5.daoChannels/notice request for one channel of one dao; DaoChannelPublishApi
 * targets the updateNotice path with the same two ids.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class DaoChannelAnnouncementApi implements IRequestApi {
    private long dao_id;
    private long channels_id;
    @Override
    @NonNull
    public String getApi() {
        return "v5.daoChannels/notice";
    }

    public DaoChannelAnnouncementApi setChannelsId(long channelsId) {
        this.channels_id = channelsId;
        return this;
    }

    public DaoChannelAnnouncementApi setDaoId(long daoId) {
        this.dao_id = daoId;
        return this;
    }
}
