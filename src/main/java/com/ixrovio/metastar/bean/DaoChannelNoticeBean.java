/*
 * Read-only holder filled from the server's JSON: the author's avatar and nickname, a date kept as
 * text, the body and a list of image addresses.
 */
package com.ixrovio.metastar.bean;

import java.io.Serializable;

/**
 * The announcement of a DAO channel and who wrote it.
 */
public class DaoChannelNoticeBean implements Serializable {
    private String avatar;
    private String nickname;
    private String date;
    private String content;
    /**
     * Stays null when the answer carries no images, because no empty list is substituted here.
     */
    private java.util.List<String> images;

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getDate() {
        return date;
    }

    public String getContent() {
        return content;
    }

    public java.util.List<String> getImages() {
        return images;
    }
}
