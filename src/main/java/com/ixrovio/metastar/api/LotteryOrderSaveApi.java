/*
 * Collects the parameters for saving an order at v3.lotteryOrder/save. Each setter returns this
 * for chaining, and the HTTP library reads the fields by name.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class LotteryOrderSaveApi implements IRequestApi {

    private String guid;
    private long id;
    /**
     * Latitude and longitude are held as strings, so the caller chooses their text format; nothing
     * here parses or checks them.
     */
    private String lat;
    private String lng;
    private int num;
    private int pay_type;

    public LotteryOrderSaveApi setGuid(String guid) {
        this.guid = guid;
        return this;
    }

    public LotteryOrderSaveApi setId(long id) {
        this.id = id;
        return this;
    }

    public LotteryOrderSaveApi setLat(String lat) {
        this.lat = lat;
        return this;
    }

    public LotteryOrderSaveApi setLng(String lng) {
        this.lng = lng;
        return this;
    }

    public LotteryOrderSaveApi setNum(int num) {
        this.num = num;
        return this;
    }

    public LotteryOrderSaveApi setPayType(int pay_type) {
        this.pay_type = pay_type;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v3.lotteryOrder/save";
    }
}
