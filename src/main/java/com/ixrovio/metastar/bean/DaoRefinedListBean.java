package com.ixrovio.metastar.bean;

/**
 * There are no setters, so body stays null and id 0 unless the fields are filled directly.
 */
public class DaoRefinedListBean {
    private String body;
    private long id;

    public String getBody() {
        return body;
    }

    public long getId() {
        return id;
    }
}
