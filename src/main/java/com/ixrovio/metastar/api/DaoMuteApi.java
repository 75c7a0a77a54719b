/*
 * Request that mutes a user in a DAO. The user is named by both uid and username, the chat channel
 * by its id, and the mute by type, duration and remark. Each setter stores its value and returns
 * the object for chaining.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * @describe DAO禁言
 */
public class DaoMuteApi implements IRequestApi {

    private long dao_id;
    private long duration;
    private String easemob_channel_id;
    private int mute_type;
    private String remark;
    private long uid;
    private String username;

    public DaoMuteApi setDaoId(long daoId) {
        this.dao_id = daoId;
        return this;
    }

    /**
     * Duration is a long passed through unchanged; this class sets no unit, and the value is 0
     * when unset.
     */
    public DaoMuteApi setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public DaoMuteApi setEasemobChannelId(String easemobChannelId) {
        this.easemob_channel_id = easemobChannelId;
        return this;
    }

    public DaoMuteApi setMuteType(int muteType) {
        this.mute_type = muteType;
        return this;
    }

    public DaoMuteApi setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    public DaoMuteApi setUid(long uid) {
        this.uid = uid;
        return this;
    }

    public DaoMuteApi setUsername(String username) {
        this.username = username;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v4.daoUser/mute";
    }
}
