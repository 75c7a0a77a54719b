/*
 * One member's avatar, identity text, nickname, uid, rgb and bot flag; only type can be set after
 * the object is built.
 */
package com.ixrovio.metastar.bean;

/**
 * 频道人员信息
 */
public class DaoChannelMemberBean {
    private int type;
    private String user_avatar;
    private String user_identity;
    private String nickname;
    private long uid;
    /**
     * rgb is kept as text; nothing here parses it or checks its format.
     */
    private String rgb;
    private boolean is_bot;

    public void setType(int type) {
        this.type = type;
    }

    public boolean isIs_bot() {
        return is_bot;
    }

    public int getType() {
        return type;
    }

    public String getNickname() {
        return nickname;
    }

    public long getUid() {
        return uid;
    }

    public String getRgb() {
        return rgb;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public String getUser_identity() {
        return user_identity;
    }

    /**
     * isAi returns the same value as isIs_bot, and getUserId the same as getUid.
     */
    public boolean isAi() {
        return is_bot;
    }

    public long getUserId() {
        return uid;
    }
}
