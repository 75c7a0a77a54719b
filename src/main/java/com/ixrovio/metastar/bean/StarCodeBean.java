/*
 * Holds one star code entry: an id, a cover, a title, a guid, a query count as text, two dates and
 * a status code. status is the only field with a setter, so a caller can change an entry's status
 * in place after it is loaded.
 */
package com.ixrovio.metastar.bean;

public class StarCodeBean {
    private long id;
    private String cover_image;
    private String title;
    private String guid;
    /**
     * query_num is a String here, while QueryCodeBean stores its query_num as an int.
     */
    private String query_num;
    private String get_date;
    private String rang_date;
    private int status;

    public String getCover_image() {
        return cover_image;
    }

    public int getStatus() {
        return status;
    }

    public long getId() {
        return id;
    }

    public String getGet_date() {
        return get_date;
    }

    public String getGuid() {
        return guid;
    }

    public String getQuery_num() {
        return query_num;
    }

    public String getTitle() {
        return title;
    }

    public String getRang_date() {
        return rang_date;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
