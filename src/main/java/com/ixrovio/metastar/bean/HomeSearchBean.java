/*
 * Holds a search hit with id, type, certificate image and file type, all through getters.
 */
package com.ixrovio.metastar.bean;

public class HomeSearchBean {
    private long id;
    private int type;
    private String cer_img;
    private int file_type;

    public String getCer_img() {
        return cer_img;
    }

    public int getFile_type() {
        return file_type;
    }

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }
}
