/*
 * Builds a v5.dao/search request whose one parameter is the keywords string; it stays null until
 * setKeywords is called.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class DaoAddApi implements IRequestApi {
    private String keywords;
    @Override
    @NonNull
    public String getApi() {
        return "v5.dao/search";
    }

    public DaoAddApi setKeywords(String keywords) {
        this.keywords = keywords;
        return this;
    }
}
