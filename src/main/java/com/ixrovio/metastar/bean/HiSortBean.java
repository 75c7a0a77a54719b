/*
 * Mutable pairing of a group id with an int sort position; both start at 0 and the setters accept
 * any value.
 */
package com.ixrovio.metastar.bean;

public class HiSortBean {
    private long group_id;
    private int sort;

    public long getGroupId() {
        return group_id;
    }

    public int getSort() {
        return sort;
    }

    public void setGroupId(long group_id) {
        this.group_id = group_id;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
