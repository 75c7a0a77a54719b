/*
 * Request that changes an order's status, optionally with a traffic_pic image. setTrafficPic and
 * setImage both write traffic_pic, so the request holds whichever one was called last.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * @describe DAO订单状态修改
 */
public class DaoOrderStatusApi implements IRequestApi {

    private long order_id;
    private int status;
    private String traffic_pic;

    public DaoOrderStatusApi setOrderId(long orderId) {
        this.order_id = orderId;
        return this;
    }

    public DaoOrderStatusApi setStatus(int status) {
        this.status = status;
        return this;
    }

    public DaoOrderStatusApi setTrafficPic(String trafficPic) {
        this.traffic_pic = trafficPic;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v2.order/status";
    }

    /**
     * Alias of setTrafficPic; for example setTrafficPic(a).setImage(b) leaves b.
     */
    public DaoOrderStatusApi setImage(String image) {
        this.traffic_pic = image;
        return this;
    }
}
