/*
 * Holds one comment with its text, date and sender and receiver details, through getters only.
 */
package com.ixrovio.metastar.bean;

public class HomeCommentBean {
    private String content;
    private String date;
    private String from_avatar;
    private String from_nickname;
    private String to_nickname;
    private long from_uid;
    private long id;

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public String getFrom_avatar() {
        return from_avatar;
    }

    public String getFrom_nickname() {
        return from_nickname;
    }

    public long getFrom_uid() {
        return from_uid;
    }

    public long getId() {
        return id;
    }

    public String getTo_nickname() {
        return to_nickname;
    }

    /**
     * Returns the sender's name (from_nickname), not to_nickname.
     */
    public String getNickname() {
        return from_nickname;
    }
}
