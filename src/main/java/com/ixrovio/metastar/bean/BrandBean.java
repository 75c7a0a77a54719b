/*
 * Read-only data for one brand: images, address, descriptions, hash values, name, logo, video and
 * domain, plus five lists of related items. Every field has a getter and none has a setter. Java
 * serialization of an instance also needs GuestBean and ActivityBean to be serializable;
 * AssistBean is.
 */
package com.ixrovio.metastar.bean;

import java.io.Serializable;
import java.util.List;

public class BrandBean implements Serializable {

    private String cover_image;
    private String banner_img;
    private String address;
    private String space_img;
    private String massif;
    private String describes;
    private String short_describes;
    /**
     * hash and hash_height are both strings, so any numeric use of hash_height needs parsing.
     */
    private String hash;
    private String hash_height;
    private String brand_name;
    private String brand_logo;
    private String video_url;
    private String domain_name;
    /**
     * guest and news share the element type GuestBean but are separate lists; each getter returns
     * only its own.
     */
    private List<GuestBean> guest;
    private List<ActivityBean> activityList;
    /**
     * issueRecordData and onlineIssueRecordData are two separate AssistBean lists; either can be
     * null while the other is filled.
     */
    private List<AssistBean> issueRecordData;
    private List<AssistBean> onlineIssueRecordData;
    private List<GuestBean> news;

    public String getCover_image() {
        return cover_image;
    }

    public String getBanner_img() {
        return banner_img;
    }

    public String getAddress() {
        return address;
    }

    public String getSpace_img() {
        return space_img;
    }

    public String getMassif() {
        return massif;
    }

    public String getDescribes() {
        return describes;
    }

    public String getShort_describes() {
        return short_describes;
    }

    public String getHash() {
        return hash;
    }

    public List<AssistBean> getOnlineIssueRecordData() {
        return onlineIssueRecordData;
    }

    public String getHash_height() {
        return hash_height;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public String getBrand_logo() {
        return brand_logo;
    }

    public String getVideo_url() {
        return video_url;
    }

    public List<GuestBean> getGuest() {
        return guest;
    }

    public String getDomain_name() {
        return domain_name;
    }

    public List<ActivityBean> getActivityList() {
        return activityList;
    }

    public List<AssistBean> getIssueRecordData() {
        return issueRecordData;
    }

    public List<GuestBean> getNews() {
        return news;
    }
}
