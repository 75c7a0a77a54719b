/*
 * Paged list of friend groups: page and limit are the only parameters, set by chained setters, and
 * getApi names the v4 userFriendGroup list endpoint.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class HiGroupListApi implements IRequestApi {

    private int limit;
    private int page;

    public HiGroupListApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public HiGroupListApi setPage(int page) {
        this.page = page;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v4.userFriendGroup/list";
    }
}
