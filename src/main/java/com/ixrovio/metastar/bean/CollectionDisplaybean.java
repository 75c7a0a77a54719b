/*
 * Display data for one collection item: thumbnail, image, title, circulation, rate, id and
 * issue_record_id. Only image and title can be changed after the object is built.
 */
package com.ixrovio.metastar.bean;

public class CollectionDisplaybean {

    /**
     * thum_img and image are separate fields; setImage does not change thum_img.
     */
    private String thum_img;
    private int circulation;
    private String rate;
    private String title;
    private String image;
    private long id;
    private long issue_record_id;
    /**
     * select, circulation and rate have no accessors here.
     */
    private boolean select;

    public String getThum_img() {
        return thum_img;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getIssue_record_id() {
        return issue_record_id;
    }

    public long getId() {
        return id;
    }

    public String getImage() {
        return image;
    }


}
