/*
 * Request that lifts a mute for a user in a DAO channel, given the DAO id, the channel id and the
 * uid. The two channel-id setters both write easemob_channel_id, so the later call wins.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * @describe DAO解除禁言
 */
public class DaoRemoteMuteApi implements IRequestApi {

    private long dao_id;
    private String easemob_channel_id;
    private long uid;

    public DaoRemoteMuteApi setDaoId(long daoId) {
        this.dao_id = daoId;
        return this;
    }

    public DaoRemoteMuteApi setEasemobChannelId(String easemobChannelId) {
        this.easemob_channel_id = easemobChannelId;
        return this;
    }

    public DaoRemoteMuteApi setUid(long uid) {
        this.uid = uid;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v4.daoUser/unseal";
    }

    /**
     * Alias for the other channel-id setter; calling setChannelId("b") after it leaves "b".
     */
    public DaoRemoteMuteApi setChannelId(String channelId) {
        this.easemob_channel_id = channelId;
        return this;
    }
}
