/*
 * Read-only row of id, works title, cover image and status name; getImage and getName are second
 * names that return the cover image and works title unchanged.
 */
package com.ixrovio.metastar.bean;

public class ExpressCabinetBean {

    private String cover_image;
    private long id;
    private String status_name;
    private String works_title;

    public String getCoverImage() {
        return cover_image;
    }

    public long getId() {
        return id;
    }

    public String getStatusName() {
        return status_name;
    }

    public String getWorksTitle() {
        return works_title;
    }

    public String getImage() {
        return cover_image;
    }

    public String getName() {
        return works_title;
    }

    public String getCompany() {
        return status_name;
    }
}
