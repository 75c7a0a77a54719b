/*
 * Holds an id, a title and a cover image, with getters for the title and the cover only.
 */
package com.ixrovio.metastar.bean;

public class SupportPledgeBean {
    private long id;
    private String title;
    private String cover_image;

    public String getCover_image() {
        return cover_image;
    }

    public String getTitle() {
        return title;
    }
}
