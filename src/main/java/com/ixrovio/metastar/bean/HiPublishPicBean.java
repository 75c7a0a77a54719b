/*
 * Mutable pair of a path string and an int type, each with a plain getter and setter and no
 * checks; type starts at 0.
 */
package com.ixrovio.metastar.bean;

public class HiPublishPicBean {
    private String path;
    private int type;

    public String getPath() {
        return path;
    }

    public int getType() {
        return type;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setType(int type) {
        this.type = type;
    }
}
