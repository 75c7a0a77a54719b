/*
 * Queries the domain market at v3.SearchDomainName/marketv2. It takes a custom_sort code, an
 * optional domain name, and page and rows for paging. Chained setters fill the fields, which the
 * HTTP library reads by name. Any int left unset goes out as 0, and an unset name stays null.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * desc : 域名市场
 */
public class WorldDomainNameMarketApi implements IRequestApi {

    private int custom_sort;
    public WorldDomainNameMarketApi setCustomSort(int customSort) {
        this.custom_sort = customSort;
        return this;
    }

    private String domain_name;
    public WorldDomainNameMarketApi setDomainName(String domainName) {
        this.domain_name = domainName;
        return this;
    }

    private int page;
    public WorldDomainNameMarketApi setPage(int page) {
        this.page = page;
        return this;
    }

    private int rows;
    public WorldDomainNameMarketApi setRows(int rows) {
        this.rows = rows;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v3.SearchDomainName/marketv2";
    }

}
