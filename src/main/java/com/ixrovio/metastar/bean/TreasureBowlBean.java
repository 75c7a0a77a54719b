/*
 * Holds one entry with an id, a title and subtitle, an icon and a cover, tags, raw and formatted
 * start and end times, a status code with a text label, and an icon type. title is the only field
 * with a setter, so it is the only value a caller can change after loading.
 */
package com.ixrovio.metastar.bean;

public class TreasureBowlBean {
    private long id;
    private String title;
    private String sub_title;
    private String icon_url;
    private String cover_image;
    private String tags;
    /**
     * Each time is stored twice, as start_time/end_time and as the *_format strings. Nothing here
     * formats one into the other, so both forms must be supplied.
     */
    private String start_time_format;
    private String end_time_format;
    private String start_time;
    private String end_time;
    private int status;
    /**
     * status and status_zh are stored separately, and the label is never derived from the code
     * here.
     */
    private String status_zh;
    private int icon_type;

    public int getIcon_type() {
        return icon_type;
    }

    public String getCover_image() {
        return cover_image;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getEnd_time_format() {
        return end_time_format;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public long getId() {
        return id;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getStart_time_format() {
        return start_time_format;
    }

    public int getStatus() {
        return status;
    }

    public String getStatus_zh() {
        return status_zh;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns start_time_format, the same value as getStart_time_format, not the raw start_time.
     */
    public String getStart_time_display() {
        return start_time_format;
    }
}
