/*
 * Asks v3.SearchDomainName/historyPricev2 for one page of price history. The request carries a
 * domain name, an id, a page number and a row count. Each value comes from a chained setter, and
 * the field names become the parameter keys. Page and rows stay 0 until set.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * desc : 历史竞价 ( 按域名 )
 */
public class WorldDomainNameHistoryApi implements IRequestApi {

    private String domain_name;
    public WorldDomainNameHistoryApi setDomainName(String domainName) {
        this.domain_name = domainName;
        return this;
    }

    private long id;
    public WorldDomainNameHistoryApi setId(long id) {
        this.id = id;
        return this;
    }

    private int page;
    public WorldDomainNameHistoryApi setPage(int page) {
        this.page = page;
        return this;
    }

    private int rows;
    public WorldDomainNameHistoryApi setRows(int rows) {
        this.rows = rows;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v3.SearchDomainName/historyPricev2";
    }

}
