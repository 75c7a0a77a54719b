/*
 * A read-only, Serializable record holding a cover image, a corner icon type and URL, an id, a
 * title and a subtitle. Fields that are never set stay null or 0.
 */
package com.ixrovio.metastar.bean;

import java.io.Serializable;

public class ActivityBean implements Serializable {

    private String cover_image;//封面链接
    private int icon_type;//角标类型
    private String icon_url;//角标图标
    private long id;//活动id
    private String sub_title;//副标题
    private String title;//主标题


    public String getCover_image() {
        return cover_image;
    }

    public int getIcon_type() {
        return icon_type;
    }

    public String getIcon_url() {
        return icon_url;
    }


    public long getId() {
        return id;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getTitle() {
        return title;
    }
}
