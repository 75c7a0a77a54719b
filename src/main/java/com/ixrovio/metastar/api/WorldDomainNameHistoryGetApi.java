/*
 * Pages through v3.userDomainName/historyList using limit and page. Both are ints that stay 0
 * until set, so a caller fetching page 2 of 20 rows sets setPage(2).setLimit(20) explicitly.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class WorldDomainNameHistoryGetApi implements IRequestApi {

    private int limit;

    public WorldDomainNameHistoryGetApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    private int page;

    public WorldDomainNameHistoryGetApi setPage(int page) {
        this.page = page;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v3.userDomainName/historyList";
    }
}
