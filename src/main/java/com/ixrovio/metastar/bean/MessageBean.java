/*
 * Message record with content, name, icon, cover image, time, type and a user id. getPic,
 * getUserId and getTime return cover_img, uid and create_time under other names, so each pair
 * always agrees. Only icon and name have setters.
 */
package com.ixrovio.metastar.bean;

public class MessageBean {

    private String business_type;
    private long business_val;
    private String content;
    private String cover_img;
    private String create_time;
    private String icon;
    private String name;
    private int type;
    private long uid;

    public String getBusiness_type() {
        return business_type;
    }

    public long getBusiness_val() {
        return business_val;
    }

    public String getContent() {
        return content;
    }

    public String getCover_img() {
        return cover_img;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public long getUid() {
        return uid;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Alias of getCover_img; it reads the same field.
     */
    public String getPic() {
        return cover_img;
    }

    public long getUserId() {
        return uid;
    }

    /**
     * Returns create_time as text, unparsed.
     */
    public String getTime() {
        return create_time;
    }
}
