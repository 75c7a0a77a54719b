/*
 * Builds the paged v2.order/goodsOrderList request, filtered by order id, order status and type.
 * Two pairs of setters share fields: setLimit and setPageSize both write limit, and setOrderStatus
 * and setStatus both write order_status.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class DaoBoughtOrderApi implements IRequestApi {
    private int limit;
    private long order_id;
    private int order_status;
    private int page;
    private int type;

    @Override
    @NonNull
    public String getApi() {
        return "v2.order/goodsOrderList";
    }

    public DaoBoughtOrderApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public DaoBoughtOrderApi setOrderId(long orderId) {
        this.order_id = orderId;
        return this;
    }

    public DaoBoughtOrderApi setOrderStatus(int orderStatus) {
        this.order_status = orderStatus;
        return this;
    }

    public DaoBoughtOrderApi setPage(int page) {
        this.page = page;
        return this;
    }

    public DaoBoughtOrderApi setType(int type) {
        this.type = type;
        return this;
    }

    /**
     * Alias of setLimit: calling setLimit(10) and then setPageSize(20) leaves limit at 20.
     */
    public DaoBoughtOrderApi setPageSize(int pageSize) {
        this.limit = pageSize;
        return this;
    }

    /**
     * Alias of setOrderStatus; whichever of the two runs last decides the value sent.
     */
    public DaoBoughtOrderApi setStatus(int status) {
        this.order_status = status;
        return this;
    }
}
