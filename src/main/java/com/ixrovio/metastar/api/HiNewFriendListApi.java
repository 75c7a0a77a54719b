/*
 * Paged list from the v4 userFriend addList endpoint, with page and limit as its only parameters.
 * The setters chain, and values never set stay 0.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class HiNewFriendListApi implements IRequestApi {

    private int limit;
    private int page;

    public HiNewFriendListApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public HiNewFriendListApi setPage(int page) {
        this.page = page;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v4.userFriend/addList";
    }
}
