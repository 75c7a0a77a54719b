/*
 * Query for the v3.exchange/market listing, holding the sort order, keywords, platform type and
 * paging. Four of the fields have two setters each, so callers may use either name.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class MintExchangeMarketApi implements IRequestApi {

    private int custom_sort;
    private String key_words;
    private int page;
    private int platform_type;
    private int rows;

    public MintExchangeMarketApi setCustomSort(int custom_sort) {
        this.custom_sort = custom_sort;
        return this;
    }

    public MintExchangeMarketApi setKeyWords(String key_words) {
        this.key_words = key_words;
        return this;
    }

    public MintExchangeMarketApi setPage(int page) {
        this.page = page;
        return this;
    }

    public MintExchangeMarketApi setPlatformType(int platform_type) {
        this.platform_type = platform_type;
        return this;
    }

    public MintExchangeMarketApi setRows(int rows) {
        this.rows = rows;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v3.exchange/market";
    }

    /**
     * Alias of setPlatformType, writing the same field.
     */
    public MintExchangeMarketApi setType(int type) {
        this.platform_type = type;
        return this;
    }

    /**
     * Alias of setRows: setRows(20).setLimit(10) leaves rows at 10, because the last write wins.
     */
    public MintExchangeMarketApi setLimit(int limit) {
        this.rows = limit;
        return this;
    }

    /**
     * Alias of setKeyWords; the two names differ only in letter case.
     */
    public MintExchangeMarketApi setKeyword(String keyword) {
        this.key_words = keyword;
        return this;
    }

    /**
     * Alias of setCustomSort. Calling both only overwrites the one field.
     */
    public MintExchangeMarketApi setSort(int sort) {
        this.custom_sort = sort;
        return this;
    }
}
