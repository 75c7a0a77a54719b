/*
 * Holds the detail view of one order: order number, work, price, payment state, cancel deadline,
 * shipping (traffic) data, receiver contact and a nested list of CateBean. There are no setters,
 * so every value comes from outside these methods or stays null or 0. getCoverImage, getTitle,
 * getIssuerName, getPrice and getCancelTimestamp are second names that return the same fields as
 * getCover_image, getWorks_title, getIssuer_name, getMoney and getCancel_timestamp. Unlike
 * OrderBean, it does not implement Serializable.
 */
package com.ixrovio.metastar.bean;

import java.util.List;

public class OrderDetailsBean {
    private String order_no;
    private String works_title;
    private String cover_image;
    private String creator;
    private String collect_code;
    private String money;
    private String issuer_name;
    private int pay_status;
    private String pay_status_name;
    /**
     * cancel_timestamp and cancel_time are stored independently, and nothing here derives one from
     * the other.
     */
    private long cancel_timestamp;
    private String num;
    private String cancel_time;
    private String traffic_name;
    private String traffic_no;
    private int traffic_status;
    private String receiving_realname;
    private String receiving_mobile;
    private String receiving_address;
    private List<CateBean> list;

    public String getOrder_no() {
        return order_no;
    }

    public String getIssuer_name() {
        return issuer_name;
    }

    public int getTraffic_status() {
        return traffic_status;
    }

    public String getCover_image() {
        return cover_image;
    }

    public String getCollect_code() {
        return collect_code;
    }

    public String getTraffic_name() {
        return traffic_name;
    }

    public String getCreator() {
        return creator;
    }

    public long getCancel_timestamp() {
        return cancel_timestamp;
    }

    /**
     * Returns the stored list reference itself, so a caller's edits change this bean; it is null
     * if the list was never filled.
     */
    public List<CateBean> getList() {
        return list;
    }

    public String getTraffic_no() {
        return traffic_no;
    }

    public String getWorks_title() {
        return works_title;
    }

    public String getMoney() {
        return money;
    }

    public String getNum() {
        return num;
    }

    public String getReceiving_address() {
        return receiving_address;
    }

    public String getReceiving_mobile() {
        return receiving_mobile;
    }

    public String getReceiving_realname() {
        return receiving_realname;
    }

    public String getCoverImage() {
        return cover_image;
    }

    public String getTitle() {
        return works_title;
    }

    public String getIssuerName() {
        return issuer_name;
    }

    public String getPrice() {
        return money;
    }

    public long getCancelTimestamp() {
        return cancel_timestamp;
    }
}
