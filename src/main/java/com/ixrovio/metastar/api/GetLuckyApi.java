/*
 * Parameters for a draw at the v3 lotteryOrder endpoint: a long id, a guid string, an int num, and
 * lat and lng. The coordinates are kept as strings, so they are sent in whatever text form the
 * caller gives. The setters chain, and num never set stays 0.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class GetLuckyApi implements IRequestApi {
    private String guid;
    private long id;
    private String lat;
    private String lng;
    private int num;

    public GetLuckyApi setGuid(String guid) {
        this.guid = guid;
        return this;
    }

    public GetLuckyApi setId(long id) {
        this.id = id;
        return this;
    }

    public GetLuckyApi setLat(String lat) {
        this.lat = lat;
        return this;
    }

    public GetLuckyApi setLng(String lng) {
        this.lng = lng;
        return this;
    }

    public GetLuckyApi setNum(int num) {
        this.num = num;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v3.lotteryOrder/lottery";
    }
}
