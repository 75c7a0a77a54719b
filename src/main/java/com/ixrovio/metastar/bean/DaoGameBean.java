/*
 * Read-only holder for a game entry's logo, name, url and is_show flag. With no setters, a new
 * instance returns null strings and false.
 */
package com.ixrovio.metastar.bean;

public class DaoGameBean {
    private String logo;
    private String name;
    private String url;
    private boolean is_show;

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public boolean isIs_show() {
        return is_show;
    }
}
