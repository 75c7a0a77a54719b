/*
 * Request that edits a channel in a DAO. It collects the channel's id, owner DAO, name, icon,
 * content, link and administrators, plus its access and chat rules: who may see it, the join check
 * and password, the history switch, copy and share bans, and the mute duration. Every setter only
 * stores its argument and returns the same object, so a chain may set any subset while the rest
 * keep Java defaults of 0 or null.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * @describe 编辑频道
 */
public class DaoUpdateChannelApi implements IRequestApi {

    // 频道管理人
    private String administrators;
    //	内容
    private String content;
    // 频道dao
    private long dao_id;
    //	可看人员
    private int field_type;
    /**
     * Strings such as icon and name stay null unless set, while the int switches below default to
     * 0.
     */
    private String icon;
    /**
     * id picks the channel being edited; it is distinct from dao_id, and both default to 0.
     */
    private long id;
    // 加入密码
    private String join_pass;
    // 入群校验
    private int join_type;
    private String name;
    //	历史记录开关
    private int only_read;
    //	禁止复制
    private int prohibit_copy;
    //	禁止转发
    private int prohibit_share;
    // 禁言时长
    private long speech_restrictions;
    // 群聊链接
    private String url;

    /**
     * administrators is one String, so several managers must already be combined by the caller.
     */
    public DaoUpdateChannelApi setAdministrators(String administrators) {
        this.administrators = administrators;
        return this;
    }

    public DaoUpdateChannelApi setContent(String content) {
        this.content = content;
        return this;
    }

    public DaoUpdateChannelApi setDaoId(long daoId) {
        this.dao_id = daoId;
        return this;
    }

    public DaoUpdateChannelApi setFieldType(int fieldType) {
        this.field_type = fieldType;
        return this;
    }

    public DaoUpdateChannelApi setIcon(String icon) {
        this.icon = icon;
        return this;
    }

    public DaoUpdateChannelApi setId(long id) {
        this.id = id;
        return this;
    }

    public DaoUpdateChannelApi setJoinPass(String joinPass) {
        this.join_pass = joinPass;
        return this;
    }

    public DaoUpdateChannelApi setJoinType(int joinType) {
        this.join_type = joinType;
        return this;
    }

    public DaoUpdateChannelApi setName(String name) {
        this.name = name;
        return this;
    }

    public DaoUpdateChannelApi setOnlyRead(int onlyRead) {
        this.only_read = onlyRead;
        return this;
    }

    public DaoUpdateChannelApi setProhibitCopy(int prohibitCopy) {
        this.prohibit_copy = prohibitCopy;
        return this;
    }

    public DaoUpdateChannelApi setProhibitShare(int prohibitShare) {
        this.prohibit_share = prohibitShare;
        return this;
    }

    /**
     * Held as a long and passed through unchanged; no unit conversion happens here.
     */
    public DaoUpdateChannelApi setSpeechRestrictions(long speechRestrictions) {
        this.speech_restrictions = speechRestrictions;
        return this;
    }

    public DaoUpdateChannelApi setUrl(String url) {
        this.url = url;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v4.daoChannels/updateChannel";
    }
}
