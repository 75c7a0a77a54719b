/*
 * Holds one string, groups_sort, for the v4.userFriendGroup/updateSort call; the whole ordering
 * travels as that single value, whose format is left to the caller.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class HiSortGroupApi implements IRequestApi {

    private String groups_sort;



    public HiSortGroupApi setGroupsSort(String groupsSort) {
        this.groups_sort = groupsSort;
        return this;
    }

    @Override
    public @NonNull String getApi() {

        return "v4.userFriendGroup/updateSort";
    }
}
