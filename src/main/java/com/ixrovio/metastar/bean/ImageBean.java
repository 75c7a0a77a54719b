/*
 * Holds one image or media record with its owner's id, name and avatar and an int type. getPath
 * and getNickname return url and user_name under other names, so each pair always gives the same
 * value.
 */
package com.ixrovio.metastar.bean;

public class ImageBean {

    private String avatar;
    private int type;
    private String url;
    private String img;
    private long user_id;
    private String duration;
    private String relative_url;

    private long id;
    private String user_name;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImg() {
        return img;
    }

    public long getUser_id() {
        return user_id;
    }

    public String getDuration() {
        return duration;
    }


    public String getRelative_url() {
        return relative_url;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    /**
     * Same value as getUser_name; there is no separate nickname field.
     */
    public String getNickname() {
        return user_name;
    }

    /**
     * Returns url, not relative_url, so it always matches getUrl.
     */
    public String getPath() {
        return url;
    }
}
