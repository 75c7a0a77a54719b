/*
 * Mutable triple pairing a channels id and a groups id with an int sort position; all three have
 * setters, so callers can build one from scratch, and unset values read as 0.
 */
package com.ixrovio.metastar.bean;

public class DaoSortBean {
    private long dao_channels_id;
    private long dao_groups_id;
    private int sort;

    public long getDaoChannelsId() {
        return dao_channels_id;
    }

    public long getDaoGroupsId() {
        return dao_groups_id;
    }

    public int getSort() {
        return sort;
    }

    public void setDaoChannelsId(long dao_channels_id) {
        this.dao_channels_id = dao_channels_id;
    }

    public void setDaoGroupsId(long dao_groups_id) {
        this.dao_groups_id = dao_groups_id;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
