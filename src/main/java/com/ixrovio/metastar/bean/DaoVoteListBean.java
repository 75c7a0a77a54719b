/*
 * Read-only list-row form of a vote with id, creator nickname and avatar, description, type name,
 * int status code and creation time as a string; it carries no agree or refuse counts.
 */
package com.ixrovio.metastar.bean;

public class DaoVoteListBean {

    private String create_time;
    private String describe;
    private long id;
    private String nickname;
    private int status;
    private String type_name;
    private String user_avatar;

    public String getCreateTime() {
        return create_time;
    }

    public String getDescribe() {
        return describe;
    }

    public long getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public int getStatus() {
        return status;
    }

    public String getTypeName() {
        return type_name;
    }

    public String getUserAvatar() {
        return user_avatar;
    }
}
