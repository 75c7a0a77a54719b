/*
 * Read-only feedback entry with content, creation time, id, status and type, each code also stored
 * with a display name. getState, getDetails and getTime return the same strings as getStatusName,
 * getContent and getCreateTime.
 */
package com.ixrovio.metastar.bean;

public class FeedbackBean {

    private String content;
    private String create_time;
    private long id;
    private int status;
    private String status_name;
    private int type;
    private String type_name;

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return create_time;
    }

    public long getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusName() {
        return status_name;
    }

    public String getTypeName() {
        return type_name;
    }

    public String getType() {
        return type_name;
    }

    public String getState() {
        return status_name;
    }

    public String getDetails() {
        return content;
    }

    public String getTime() {
        return create_time;
    }
}
