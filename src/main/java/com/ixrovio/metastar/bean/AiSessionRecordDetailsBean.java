/*
 * A read-only message entry: time text, message text, a user string and the is_kf flag, read
 * through isKf, which is false when never set.
 */
package com.ixrovio.metastar.bean;

public class AiSessionRecordDetailsBean {

    private String date_time;
    private String text;
    private String user;
    private boolean is_kf;


    public String getDateTime() {
        return date_time;
    }

    public String getText() {
        return text;
    }

    public String getUser() {
        return user;
    }

    public boolean isKf() {
        return is_kf;
    }


}
