/*
 * Record of title, hash, status and creation time where only select has a setter, so it is the one
 * field callers can change after the object exists; it starts false.
 */
package com.ixrovio.metastar.bean;

public class DaoSmartContractBean {
    private String create_time;
    private String hash;
    private long id;
    private boolean select;
    private int status;
    private String title;

    public String getCreateTime() {
        return create_time;
    }

    public String getHash() {
        return hash;
    }

    public long getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
