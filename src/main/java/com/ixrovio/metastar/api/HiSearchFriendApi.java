/*
 * Carries a keyword plus paging values for the v4.userFriend/search call. Callers chain the
 * setters and hand the object to the request library, which reads the fields by name as
 * parameters.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class HiSearchFriendApi implements IRequestApi {

    private String keyword;

    private int limit;

    private int page;



    public HiSearchFriendApi setKeyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public HiSearchFriendApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public HiSearchFriendApi setPage(int page) {
        this.page = page;
        return this;
    }

    @Override
    public @NonNull String getApi() {

        return "v4.userFriend/search";
    }
}
