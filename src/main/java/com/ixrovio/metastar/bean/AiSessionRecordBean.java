/*
 * A read-only record of a date range, from and to values, and a user name, all Strings; the
 * getters use camelCase names for the snake_case fields.
 */
package com.ixrovio.metastar.bean;

public class AiSessionRecordBean {
    private String date_range;
    private String from;
    private String to;
    private String user_name;


    public String getDateRange() {
        return date_range;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getUserName() {
        return user_name;
    }


}
