/*
 * Read-only item of id, title, creator and cover image plus one mutable check flag, which starts
 * false and is the only state a caller can change.
 */
package com.ixrovio.metastar.bean;

public class DaolimitBean {
    private boolean check;
    private String cover_image;
    private String creator;
    private long id;
    private String title;

    public String getCoverImage() {
        return cover_image;
    }

    public String getCreator() {
        return creator;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
