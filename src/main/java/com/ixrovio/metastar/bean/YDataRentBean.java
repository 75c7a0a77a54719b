/*
 * Read-only record of one rental: renter avatar, time, name, paid price and a numeric uid.
 * getName, getNumber, getTime and getPrice are second names for getNikeName, getUid, getCreateTime
 * and getPayPrice, and return the same fields.
 */
package com.ixrovio.metastar.bean;

public class YDataRentBean {
    private String avatar;
    private String create_time;
    private String nike_name;
    private String pay_price;
    private long uid;

    public String getAvatar() {
        return avatar;
    }

    public String getCreateTime() {
        return create_time;
    }

    public String getNikeName() {
        return nike_name;
    }

    public String getPayPrice() {
        return pay_price;
    }

    public long getUid() {
        return uid;
    }

    public String getName() {
        return nike_name;
    }

    public long getNumber() {
        return uid;
    }

    public String getTime() {
        return create_time;
    }

    public String getPrice() {
        return pay_price;
    }
}
