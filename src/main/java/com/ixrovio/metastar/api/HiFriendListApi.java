/*
 * Sends a keywords string to the v4 userFriend list endpoint through a chained setter; keywords
 * never set stays null.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class HiFriendListApi implements IRequestApi {

    private String keywords;

    public HiFriendListApi setKeywords(String keywords) {
        this.keywords = keywords;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v4.userFriend/list";
    }
}
