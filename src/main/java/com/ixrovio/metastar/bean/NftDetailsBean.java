/*
 * Detail record with address, creator, holder and holding time, issuer and platform information, a
 * title and a list of GuestBean news entries. It has no setters, so its methods never change these
 * values.
 */
package com.ixrovio.metastar.bean;

import java.util.List;

public class NftDetailsBean {

    private String address;
    private String creator;
    private String detail_img;
    private String holder;
    private String holding_time;
    private long id;
    private String issuer_info;
    private String platform;
    /**
     * This int id is kept apart from the platform name string; nothing here keeps the two in step.
     */
    private int platform_id;
    private String platform_introduce;
    private String title;
    /**
     * Null when never filled, so check it before iterating.
     */
    private List<GuestBean> news;

    public String getAddress() {
        return address;
    }

    public String getCreator() {
        return creator;
    }

    public String getDetail_img() {
        return detail_img;
    }

    public String getHolder() {
        return holder;
    }

    public String getHolding_time() {
        return holding_time;
    }

    public String getIssuer_info() {
        return issuer_info;
    }

    public String getPlatform() {
        return platform;
    }

    public int getPlatform_id() {
        return platform_id;
    }

    public String getPlatform_introduce() {
        return platform_introduce;
    }

    public String getTitle() {
        return title;
    }

    public List<GuestBean> getNews() {
        return news;
    }
}
