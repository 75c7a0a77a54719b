/*
 * Read-only holder for a mute end_time string and an int status.
 */
package com.ixrovio.metastar.bean;

public class DaoMuteBean {
    private String end_time;
    private int status;

    public String getEnd_time() {
        return end_time;
    }

    public int getStatus() {
        return status;
    }
}
