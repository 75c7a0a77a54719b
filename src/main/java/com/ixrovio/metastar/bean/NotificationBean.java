/*
 * Serializable notification record with title, content, images, creation time, a type id and name,
 * a related id and a code, all read through getters only.
 */
package com.ixrovio.metastar.bean;

import java.io.Serializable;
import java.util.List;

public class NotificationBean implements Serializable {

    private String collect_code;
    private String content;
    private String create_time;
    private String image;
    private long relate_id;
    private String title;
    /**
     * type_id and type_name are stored apart, so nothing keeps them consistent.
     */
    private int type_id;
    private String type_name;
    /**
     * List of image strings that is null when never filled; check it before iterating.
     */
    private List<String> content_images;

    public String getCollect_code() {
        return collect_code;
    }

    public String getContent() {
        return content;
    }

    public List<String> getContent_images() {
        return content_images;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getImage() {
        return image;
    }

    public long getRelate_id() {
        return relate_id;
    }

    public String getTitle() {
        return title;
    }

    public int getType_id() {
        return type_id;
    }

    public String getType_name() {
        return type_name;
    }
}
