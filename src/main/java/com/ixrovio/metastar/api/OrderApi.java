/*
 * Paged order list at v1.order/list, filtered by a pay status, with limit and page choosing the
 * slice.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class OrderApi implements IRequestApi {

    private int limit;
    private int page;
    /**
     * Held as a long, unlike the int paging fields; it is 0 when unset.
     */
    private long pay_status;

    public OrderApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public OrderApi setPage(int page) {
        this.page = page;
        return this;
    }

    public OrderApi setPayStatus(long pay_status) {
        this.pay_status = pay_status;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v1.order/list";
    }
}
