/*
 * Entry holding an int image id, a title, an int type and a red-point flag. getName, getIcon and
 * isShowStatus return title, imgId and showRedPoints under other names.
 */
package com.ixrovio.metastar.bean;

public class MyTypeBean  {

    private int imgId;
    private String title;
    private int type;

    private boolean showRedPoints;

    public boolean isShowRedPoints() {
        return showRedPoints;
    }

    public void setShowRedPoints(boolean showRedPoints) {
        this.showRedPoints = showRedPoints;
    }

    /**
     * Leaves title null, imgId and type 0, and the flag false.
     */
    public MyTypeBean() {

    }

    /**
     * Takes its arguments in the order imgId, type, title, which differs from the field order.
     */
    public MyTypeBean(int imgId, int type, String title   ) {
        this.imgId = imgId;
        this.type = type;
        this.title = title;
    }

    public int getImgId() {
        return imgId;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return title;
    }

    public int getIcon() {
        return imgId;
    }

    public boolean isShowStatus() {
        return showRedPoints;
    }
}
