/*
 * Carries only page and limit parameters, for the paged list from the v3 entityWorksSend endpoint.
 * The setters chain, and values never set stay 0.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class ExpressCabinetApi implements IRequestApi {
    private int limit;
    private int page;

    public ExpressCabinetApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public ExpressCabinetApi setPage(int page) {
        this.page = page;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v3.entityWorksSend/list";
    }
}
