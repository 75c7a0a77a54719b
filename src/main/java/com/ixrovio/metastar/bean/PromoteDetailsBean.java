/*
 * Holds one promotion detail row: a name, an avatar, a date label and the pay amount as text, all
 * with getters only.
 */
package com.ixrovio.metastar.bean;

public class PromoteDetailsBean {
    private String name;
    private String avatar;
    private String date_name;
    private String pay;

    public String getAvatar() {
        return avatar;
    }

    public String getPay() {
        return pay;
    }

    public String getDate_name() {
        return date_name;
    }

    public String getName() {
        return name;
    }
}
