/*
 * Paged search of digital assets: keyword and type are strings passed as given, page and limit
 * select the slice, and getApi names the collectWorks endpoint. The setters return this for
 * chaining, and a keyword never set stays null.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class DigiAssetsApi implements IRequestApi {

    private String keyword;
    private int limit;
    private int page;
    private String type;

    public DigiAssetsApi setKeyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public DigiAssetsApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public DigiAssetsApi setPage(int page) {
        this.page = page;
        return this;
    }

    public DigiAssetsApi setType(String type) {
        this.type = type;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v4.collectWorks/digitAssets";
    }

}
