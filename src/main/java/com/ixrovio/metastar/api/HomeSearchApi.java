/*
 * Runs a keyword search on v3.search/index through a single keywords field.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class HomeSearchApi implements IRequestApi {

    private String keywords;



    public HomeSearchApi setKeywords(String keywords) {
        this.keywords = keywords;
        return this;
    }

    @Override
    public @NonNull String getApi() {

        return "v3.search/index";
    }

    /**
     * Alias of setKeywords; both assign keywords, so the later call wins.
     */
    public HomeSearchApi setKeyword(String keyword) {
        this.keywords = keyword;
        return this;
    }
}
