/*
 * Serializable holder that mixes member data (nickname, name, avatar, uid, reg and create times,
 * remark, user identity, rgb, is_yuan) with channel data (easemob channel id, channel name, chat
 * background image) and a question list. viewType is an int separate from type: it has both a
 * getter and a setter, while type has only a getter.
 */
package com.ixrovio.metastar.bean;

import java.io.Serializable;
import java.util.List;

public class DaoMemberBean implements Serializable {

    /**
     * type : 0
     * user_nickname :
     * avatar :
     * name :
     * id : 2063
     * is_yuan : false
     */

    private int type, is_creater;
    private String user_nickname, easemob_channel_id, channel_name, chat_background_img, user_name;
    private String reg_time, create_time, remark, user_identity;
    private String avatar, name, rgb;
    /**
     * uid and id are independent longs. setUid and setId each change only their own field, and
     * both default to 0.
     */
    private long uid, id;
    private boolean is_yuan;
    /**
     * Returned as stored and null when absent. No method in this class replaces it.
     */
    private List<String> question;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Declared after its accessors and defaults to 0 until setViewType is called.
     */
    private int viewType;

    public int getType() {
        return type;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getReg_time() {
        return reg_time;
    }

    public String getAvatar() {
        return avatar;
    }

    public long getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public long getId() {
        return id;
    }

    public boolean isIs_yuan() {
        return is_yuan;
    }

    public String getRgb() {
        return rgb;
    }

    /**
     * Has no setter here, unlike DaoPostBean, where the same key can be changed after
     * construction.
     */
    public String getEasemob_channel_id() {
        return easemob_channel_id;
    }

    public void setRgb(String rgb) {
        this.rgb = rgb;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIs_yuan(boolean is_yuan) {
        this.is_yuan = is_yuan;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUser_identity() {
        return user_identity;
    }

    public void setUser_identity(String user_identity) {
        this.user_identity = user_identity;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public List<String> getQuestion() {
        return question;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getChat_background_img() {
        return chat_background_img;
    }
}
