/*
 * Describes one AI entry that can be subscribed to or chatted with: ids, display names, prices,
 * suggested questions, tags, status, and flags for bot, friend and dao mode. Some fields have
 * setters, such as select, showType, sendName and vision_preview, so code can change them after
 * the object is built. Others have only getters and, being private, can be filled from outside
 * only by reflection. The class implements Serializable, but Java serialization of an instance
 * also needs the element types of price and command to be serializable.
 */
package com.ixrovio.metastar.bean;

import java.io.Serializable;
import java.util.List;

public class AiSubscriptionBean implements Serializable {
    private String avatar;
    private long friend_id;
    private long id;
    private boolean is_bot;
    private boolean is_dafenqi;
    private boolean is_dao_mode;
    private boolean is_friend;
    private boolean is_friend_add;
    /**
     * name, nick_name and nickname are three separate fields with their own getters; setName
     * changes only name.
     */
    private String name;
    private String nick_name;
    private String nickname;
    /**
     * Getters return the stored list itself, not a copy, so changes made through the returned list
     * show in this bean; an unfilled list is null.
     */
    private List<AiPriceBean> price;
    private List<String> question;
    private boolean select;
    private String sendName;
    private long dao_id;
    /**
     * showType and status are plain ints with no range check here, and both default to 0 until
     * set.
     */
    private int showType;
    private int status;
    /**
     * status_zh has no setter and setStatus does not touch it, so after setStatus the int and its
     * text can differ.
     */
    private String status_zh;
    private long uid;
    private List<String> tags;
    private long yuan_user_id;
    private String describe;
    private String title;
    private String chat_background_img;
    private List<DaoMemberBean> command;
    /**
     * Like every boolean flag here, vision_preview is false until setVision_preview or reflection
     * sets it.
     */
    private boolean vision_preview;

    public String getSendName() {
        return sendName;
    }

    public boolean isIs_dao_mode() {
        return is_dao_mode;
    }

    public int getShowType() {
        return showType;
    }

    public void setVision_preview(boolean vision_preview) {
        this.vision_preview = vision_preview;
    }

    public boolean isSelect() {
        return select;
    }

    public boolean isVision_preview() {
        return vision_preview;
    }

    public String getDescri() {
        return title;
    }

    public long getDao_id() {
        return dao_id;
    }

    public String getChat_background_img() {
        return chat_background_img;
    }

    public List<DaoMemberBean> getCommand() {
        return command;
    }

    /**
     * Replaces the list reference; the list passed in is kept as is, so later changes by the
     * caller show through getCommand.
     */
    public void setCommand(List<DaoMemberBean> command) {
        this.command = command;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public long getYuan_user_id() {
        return yuan_user_id;
    }

    public void setYuan_user_id(long yuan_user_id) {
        this.yuan_user_id = yuan_user_id;
    }

    public boolean isIs_dafenqi() {
        return is_dafenqi;
    }

    public void setIs_dao_mode(boolean is_dao_mode) {
        this.is_dao_mode = is_dao_mode;
    }

    public void setIs_dafenqi(boolean is_dafenqi) {
        this.is_dafenqi = is_dafenqi;
    }

    public String getNickname() {
        return nickname;
    }

    public String getDescribe() {
        return describe;
    }

    public void setIs_friend(boolean is_friend) {
        this.is_friend = is_friend;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isIs_friend_add() {
        return is_friend_add;
    }

    public String getStatus_zh() {
        return status_zh;
    }

    public String getAvatar() {
        return avatar;
    }

    public List<String> getTags() {
        return tags;
    }

    public long getId() {
        return id;
    }

    public boolean isIs_bot() {
        return is_bot;
    }

    public long getUid() {
        return uid;
    }

    public int getStatus() {
        return status;
    }

    public List<String> getQuestion() {
        return question;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getNick_name() {
        return nick_name;
    }

    public List<AiPriceBean> getPrice() {
        return price;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

    public long getFriend_id() {
        return friend_id;
    }

    public void setQuestion(List<String> question) {
        this.question = question;
    }

    public boolean isIs_friend() {
        return is_friend;
    }

    public void setChat_background_img(String chat_background_img) {
        this.chat_background_img = chat_background_img;
    }
}
