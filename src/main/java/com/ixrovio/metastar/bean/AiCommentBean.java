/*
 * Holds one comment: its text and time, the sender's id, name and avatar, and the receiver's id
 * and name. Every field except id has a setter, so a comment can be built locally, for example to
 * show right after posting. getContent, getFromName and getReplyName return the same fields as
 * getComment, getFromUserName and getToUserName.
 */
package com.ixrovio.metastar.bean;

public class AiCommentBean {

    private long id;
    private long circle_id;
    private String comment;
    private long from_user_id;

    private String from_user_name;

    private String from_avatar;
    /**
     * to_user_id and to_user_name stay 0 and null when unset, and no check here ties the two
     * together.
     */
    private long to_user_id;
    private String create_time;
    private String to_user_name;

    public String getComment() {
        return comment;
    }

    public String getCreateTime() {
        return create_time;
    }


    public String getFromAvatar() {
        return from_avatar;
    }

    public long getFromUserId() {
        return from_user_id;
    }

    public String getFromUserName() {
        return from_user_name;
    }

    public long getId() {
        return id;
    }


    public long getToUserId() {
        return to_user_id;
    }

    public String getToUserName() {
        return to_user_name;
    }

    public void setCircleId(long circle_id) {
        this.circle_id = circle_id;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }


    public void setCreateTime(String create_time) {
        this.create_time = create_time;
    }


    public void setFromAvatar(String from_avatar) {
        this.from_avatar = from_avatar;
    }


    public void setFromUserId(long from_user_id) {
        this.from_user_id = from_user_id;
    }


    public void setFromUserName(String from_user_name) {
        this.from_user_name = from_user_name;
    }


    public void setToUserId(long to_user_id) {
        this.to_user_id = to_user_id;
    }

    public void setToUserName(String to_user_name) {
        this.to_user_name = to_user_name;
    }

    public String getContent() {
        return comment;
    }

    public String getFromName() {
        return from_user_name;
    }

    public String getReplyName() {
        return to_user_name;
    }
}
