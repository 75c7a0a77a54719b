/*
 * Builds the request that sends new channel and group orderings for one dao to the v4 updateSort
 * endpoint named by getApi. Each setter stores one field and returns this, so calls chain before
 * the request is sent, and both sort values travel as plain strings.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class DaoUpdateSortApi implements IRequestApi {

    private String channels_sort;
    private long dao_id;
    private String groups_sort;

    public DaoUpdateSortApi setChannelsSort(String channels_sort) {
        this.channels_sort = channels_sort;
        return this;
    }

    public DaoUpdateSortApi setDaoId(long dao_id) {
        this.dao_id = dao_id;
        return this;
    }

    public DaoUpdateSortApi setGroupsSort(String groups_sort) {
        this.groups_sort = groups_sort;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v4.daoChannels/updateSort";
    }

}
