/*
 * Leaves a channel. The channel is named by its Easemob channel id, a String, while the dao is
 * named by the numeric dao_id; both are set through chained setters.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * 退出频道
 */
public class DaoExitChannelApi implements IRequestApi {

    private long dao_id;//授权id
    private String easemob_channel_id;//环信频道id

    public DaoExitChannelApi setDaoId(long dao_id) {
        this.dao_id = dao_id;
        return this;
    }

    public DaoExitChannelApi setEasemobChannelId(String easemob_channel_id) {
        this.easemob_channel_id = easemob_channel_id;
        return this;
    }

    @Override
    public @NonNull
    String getApi() {
        return "v5.daoChannels/outChannels";
    }
}
