/*
 * Issues a work inside a dao. Only dao_id and works_id are numbers; every other value, including
 * price, amount, times and coordinates, is held as a String and passed on as the caller formats
 * it. Each setter stores one field and returns this, so the fields can be filled in any order.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class DaoIssuedApi implements IRequestApi {

    private String address;//地址
    /**
     * circulation, issue_price and pass_limit are numeric in meaning but Strings here, so this
     * class does no parsing or range check on them.
     */
    private String circulation;//发行量
    private long dao_id;//授权id
    private String distance;
    private String end_time;//截至时间
    private String issue_price;//发行价格
    /**
     * lat and lng are separate Strings set by separate setters, and nothing here ties one to the
     * other.
     */
    private String lat;//纬度
    private String lng;//经度
    private String pass_limit;//通行数量
    private String public_time;//公布时间
    private long works_id;

    public DaoIssuedApi setAddress(String address) {
        this.address = address;
        return this;
    }

    public DaoIssuedApi setCirculation(String circulation) {
        this.circulation = circulation;
        return this;
    }

    public DaoIssuedApi setDaoId(long dao_id) {
        this.dao_id = dao_id;
        return this;
    }

    public DaoIssuedApi setDistance(String distance) {
        this.distance = distance;
        return this;
    }

    public DaoIssuedApi setEndTime(String end_time) {
        this.end_time = end_time;
        return this;
    }

    public DaoIssuedApi setIssuePrice(String issue_price) {
        this.issue_price = issue_price;
        return this;
    }

    public DaoIssuedApi setLat(String lat) {
        this.lat = lat;
        return this;
    }

    public DaoIssuedApi setLng(String lng) {
        this.lng = lng;
        return this;
    }

    public DaoIssuedApi setPassLimit(String pass_limit) {
        this.pass_limit = pass_limit;
        return this;
    }

    public DaoIssuedApi setPublicTime(String public_time) {
        this.public_time = public_time;
        return this;
    }

    public DaoIssuedApi setWorksId(long works_id) {
        this.works_id = works_id;
        return this;
    }

    @Override
    public @NonNull
    String getApi() {
        return "v5.dao/issueWorks";
    }
}
