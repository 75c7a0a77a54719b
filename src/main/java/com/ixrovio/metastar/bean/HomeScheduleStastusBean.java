/*
 * Pairs a date string with a read flag. isRead and isIs_read both return is_read.
 */
package com.ixrovio.metastar.bean;

public class HomeScheduleStastusBean {
    private String date;
    private boolean is_read;

    public String getDate() {
        return date;
    }

    public boolean isIs_read() {
        return is_read;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setIs_read(boolean is_read) {
        this.is_read = is_read;
    }

    /**
     * Returns the same field as isIs_read.
     */
    public boolean isRead() {
        return is_read;
    }
}
