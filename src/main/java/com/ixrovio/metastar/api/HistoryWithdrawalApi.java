/*
 * Requests a page of v2.UserWithdrawal/list, the one version-two path among its neighbours, sized
 * by limit and numbered by page, both 0 until set.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class HistoryWithdrawalApi implements IRequestApi {

    private int limit;

    private int page;



    public HistoryWithdrawalApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public HistoryWithdrawalApi setPage(int page) {
        this.page = page;
        return this;
    }

    @Override
    public @NonNull String getApi() {

        return "v2.UserWithdrawal/list";
    }
}
