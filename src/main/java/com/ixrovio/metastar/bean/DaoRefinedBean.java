/*
 * Mutable holder for one item's text, link, image address, numeric id, time value, int type and
 * uid string. Every field has a plain getter and setter with no checks, so unset strings read as
 * null and unset numbers as 0.
 */
package com.ixrovio.metastar.bean;

public class DaoRefinedBean {
    private String contentText;
    private String href;
    private long id;
    private String imgUrl;
    /**
     * Stored as a raw long; the class applies no unit or range to it.
     */
    private long msgTime;
    private int type;
    private String uid;

    public String getContentText() {
        return contentText;
    }

    public String getHref() {
        return href;
    }

    public long getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
