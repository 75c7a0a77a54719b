/*
 * A read-only record of the isSignToday flag, a total_times count and four share strings; unset
 * fields stay false, 0 or null.
 */
package com.ixrovio.metastar.bean;

public class AiDailyTaskBean {
    private boolean isSignToday;
    private String share_descri;
    private String share_icon;
    private String share_title;
    private String share_url;
    private int total_times;

    public String getShareDescri() {
        return share_descri;
    }

    public String getShareIcon() {
        return share_icon;
    }

    public String getShareTitle() {
        return share_title;
    }

    public String getShareUrl() {
        return share_url;
    }

    public int getTotalTimes() {
        return total_times;
    }

    public boolean isSignToday() {
        return isSignToday;
    }
}
