/*
 * Paged list request for v3.UserDomainName/worldHistoryList with a history type, a limit and a
 * page, each filled by a setter that returns this.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class MintWorldHistoryListApi implements IRequestApi {

    /**
     * Stays 0 if setHistoryType is not called.
     */
    private int history_type;
    private int limit;
    private int page;

    public MintWorldHistoryListApi setHistoryType(int history_type) {
        this.history_type = history_type;
        return this;
    }

    public MintWorldHistoryListApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public MintWorldHistoryListApi setPage(int page) {
        this.page = page;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v3.UserDomainName/worldHistoryList";
    }
}
