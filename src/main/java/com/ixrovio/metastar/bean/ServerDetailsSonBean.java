/*
 * Describes one child entry under a group: identity and display fields, join and permission codes,
 * group and parent ids, chat ids, and the select and canDrag flags. It implements Serializable,
 * and every field is a primitive or a String, so the whole entry serializes. url, red_tip,
 * is_join_channel, dao_id and easemob_channel_id have getters but no setters, so they keep
 * whatever was filled in from outside these methods. Most flags are ints rather than booleans;
 * is_mammon is the only real boolean, and its getter is isIs_mammon.
 */
package com.ixrovio.metastar.bean;

import java.io.Serializable;

public class ServerDetailsSonBean implements Serializable {
    private long id;
    private String icon;
    private String name;
    private String content;
    private String url;
    private int is_creater;
    /**
     * viewType and type are separate ints with separate setters, and setting one never changes the
     * other.
     */
    private int viewType;
    private int type;

    private String administrators;
    private String business_type;
    private long business_val;
    /**
     * only_read, join_type, is_creater, prohibit_copy and prohibit_share are int codes, not
     * booleans. Their meaning depends on the values the callers compare them against.
     */
    private int only_read;
    private int join_type;
    /**
     * join_pass is a plain String that is stored and returned unchanged, and nothing here checks
     * it against any input.
     */
    private String join_pass;
    /**
     * duration and speech_restrictions are longs with no unit fixed here, so every caller must use
     * the same unit.
     */
    private long duration;
    private int red_tip;
    private int is_join_channel;
    private int position;
    private boolean is_mammon;
    private long speech_restrictions;

    /**
     * dao_groups_id and dao_groups_name hold the group's identity on the child itself. Nothing
     * here ties them to a ServerDetailsBean, so keeping the two in step is up to the callers.
     */
    private long dao_groups_id;
    private String dao_groups_name;
    /**
     * select, like canDrag, is false until its setter is called.
     */
    private boolean select;
    private long dao_id;
    private String dao_name;

    /**
     * easemob_channel_id and chatId are separate values, and only chatId can be changed through a
     * setter.
     */
    private String easemob_channel_id;
    private String chatId;
    private int notify_type;
    private int prohibit_copy;
    private int prohibit_share;
    private boolean canDrag;

    public boolean isIs_mammon() {
        return is_mammon;
    }

    public boolean isCanDrag() {
        return canDrag;
    }

    public boolean isSelect() {
        return select;
    }

    public int getType() {
        return type;
    }

    public int getViewType() {
        return viewType;
    }

    public int getJoin_type() {
        return join_type;
    }

    public int getIs_creater() {
        return is_creater;
    }

    public int getIs_join_channel() {
        return is_join_channel;
    }

    public int getOnly_read() {
        return only_read;
    }

    public int getRed_tip() {
        return red_tip;
    }

    public int getPosition() {
        return position;
    }

    public int getProhibit_copy() {
        return prohibit_copy;
    }

    public int getProhibit_share() {
        return prohibit_share;
    }

    public long getBusiness_val() {
        return business_val;
    }

    public long getId() {
        return id;
    }

    public long getDuration() {
        return duration;
    }

    public long getSpeech_restrictions() {
        return speech_restrictions;
    }

    public long getDao_groups_id() {
        return dao_groups_id;
    }

    public long getDao_id() {
        return dao_id;
    }

    public String getAdministrators() {
        return administrators;
    }

    public String getBusiness_type() {
        return business_type;
    }

    public String getChatId() {
        return chatId;
    }

    public String getContent() {
        return content;
    }

    public String getDao_groups_name() {
        return dao_groups_name;
    }

    public String getDao_name() {
        return dao_name;
    }

    public String getEasemob_channel_id() {
        return easemob_channel_id;
    }

    public String getIcon() {
        return icon;
    }

    public String getJoin_pass() {
        return join_pass;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public void setAdministrators(String administrators) {
        this.administrators = administrators;
    }

    public void setBusiness_type(String business_type) {
        this.business_type = business_type;
    }

    public void setBusiness_val(long business_val) {
        this.business_val = business_val;
    }

    public void setCanDrag(boolean canDrag) {
        this.canDrag = canDrag;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDao_groups_id(long dao_groups_id) {
        this.dao_groups_id = dao_groups_id;
    }

    public void setDao_groups_name(String dao_groups_name) {
        this.dao_groups_name = dao_groups_name;
    }

    public void setDao_name(String dao_name) {
        this.dao_name = dao_name;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIs_creater(int is_creater) {
        this.is_creater = is_creater;
    }

    public void setIs_mammon(boolean is_mammon) {
        this.is_mammon = is_mammon;
    }

    public void setJoin_pass(String join_pass) {
        this.join_pass = join_pass;
    }

    public void setJoin_type(int join_type) {
        this.join_type = join_type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnly_read(int only_read) {
        this.only_read = only_read;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setProhibit_copy(int prohibit_copy) {
        this.prohibit_copy = prohibit_copy;
    }

    public void setProhibit_share(int prohibit_share) {
        this.prohibit_share = prohibit_share;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setSpeech_restrictions(long speech_restrictions) {
        this.speech_restrictions = speech_restrictions;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
