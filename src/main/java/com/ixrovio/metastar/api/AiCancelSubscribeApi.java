/*
 * Request object with four independent long ids, each set through a setter that returns this;
 * getApi supplies the relative path.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class AiCancelSubscribeApi implements IRequestApi {
    /**
     * Any id left unset stays 0.
     */
    private long yuan_user_id;
    private long channels_id;
    private long dao_channels_id;
    private long dao_id;

    @Override
    @NonNull
    public String getApi() {
        return "v5.yuanOrder/cancelSubscribe";
    }

    public AiCancelSubscribeApi setYuanUserId(long yuanUserId) {
        this.yuan_user_id = yuanUserId;
        return this;
    }

    public AiCancelSubscribeApi setChannelsId(long channelsId) {
        this.channels_id = channelsId;
        return this;
    }

    public AiCancelSubscribeApi setDaoChannelsId(long daoChannelsId) {
        this.dao_channels_id = daoChannelsId;
        return this;
    }

    public AiCancelSubscribeApi setDaoId(long daoId) {
        this.dao_id = daoId;
        return this;
    }
}
