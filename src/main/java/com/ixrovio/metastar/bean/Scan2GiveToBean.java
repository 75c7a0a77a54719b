/*
 * Holds the work shown in a scan-to-give step: ids, cover, two titles, creator and collect code.
 * getName, getIssueName, getCode and getPicUrl return works_title, creator, collect_code and
 * cover_image. This means getName returns works_title, not title.
 */
package com.ixrovio.metastar.bean;

public class Scan2GiveToBean {
    private long id;
    private long scan_id;
    private String cover_image;
    private String title;
    private String works_title;
    private String creator;
    private String collect_code;

    public String getCollect_code() {
        return collect_code;
    }

    public String getCover_image() {
        return cover_image;
    }

    public String getCreator() {
        return creator;
    }

    public String getTitle() {
        return title;
    }

    public String getWorks_title() {
        return works_title;
    }

    public long getScan_id() {
        return scan_id;
    }

    public String getName() {
        return works_title;
    }

    public String getIssueName() {
        return creator;
    }

    public String getCode() {
        return collect_code;
    }

    public String getPicUrl() {
        return cover_image;
    }
}
