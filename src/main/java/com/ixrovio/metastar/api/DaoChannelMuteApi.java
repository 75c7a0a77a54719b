/*
 * Builds the v5.daoChannels/channelsSpeakConstrained request, which names a user uid in one
 * channel of one dao together with a duration, a constraint type and a remark. Every setter stores
 * its value unchecked and returns this for chaining.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class DaoChannelMuteApi implements IRequestApi {
    private long channels_id;
    private long dao_id;
    /**
     * No unit or range is checked here; the long passed is stored unchanged.
     */
    private long duration;
    private String remark;
    private int speak_constrained_type;
    private long uid;
    @Override
    @NonNull
    public String getApi() {
        return "v5.daoChannels/channelsSpeakConstrained";
    }

    public DaoChannelMuteApi setChannelsId(long channelsId) {
        this.channels_id = channelsId;
        return this;
    }

    public DaoChannelMuteApi setDaoId(long daoId) {
        this.dao_id = daoId;
        return this;
    }

    public DaoChannelMuteApi setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public DaoChannelMuteApi setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    public DaoChannelMuteApi setSpeakConstrainedType(int speakConstrainedType) {
        this.speak_constrained_type = speakConstrainedType;
        return this;
    }

    public DaoChannelMuteApi setUid(long uid) {
        this.uid = uid;
        return this;
    }
}
