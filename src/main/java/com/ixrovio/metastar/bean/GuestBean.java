/*
 * Serializable read-only item with id, title, short description, source, logo, cover image, media
 * address, link and a publication time string; getters keep the snake_case field names.
 */
package com.ixrovio.metastar.bean;

import java.io.Serializable;

public class GuestBean implements Serializable {
    private String cover_img;
    private long id;
    private String logo;
    private String media_url;
    private String public_time;
    private String short_describe;
    private String source;
    private String title;
    private String url;

    public String getCover_img() {
        return cover_img;
    }

    public long getId() {
        return id;
    }

    public String getLogo() {
        return logo;
    }

    public String getMedia_url() {
        return media_url;
    }

    /**
     * Returns the time as the stored string with no parsing.
     */
    public String getPublic_time() {
        return public_time;
    }

    public String getShort_describe() {
        return short_describe;
    }

    public String getSource() {
        return source;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
