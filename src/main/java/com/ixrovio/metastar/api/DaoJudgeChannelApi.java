/*
 * Checks whether the user may join a channel, naming the channel by its Easemob channel id and the
 * dao by the numeric dao_id, both set through chained setters.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * 判断可否加入频道
 */
public class DaoJudgeChannelApi implements IRequestApi {

    private long dao_id;//授权id
    private String easemob_channel_id;//环信频道id

    public DaoJudgeChannelApi setDaoId(long dao_id) {
        this.dao_id = dao_id;
        return this;
    }

    public DaoJudgeChannelApi setEasemobChannelId(String easemob_channel_id) {
        this.easemob_channel_id = easemob_channel_id;
        return this;
    }

    @Override
    public @NonNull
    String getApi() {
        return "v4.daoChannels/join";
    }
}
