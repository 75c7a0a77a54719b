/*
 * Holds the details of one treasure bowl entry: title, price, cover, time window, location, share
 * data, counts, image lists and two lists of CollectionDisplaybean. Every value is read through
 * getters. Several getters are second names that return the same field as another getter, so the
 * two in each pair can never disagree. Only times can be changed after construction, through
 * setTimes.
 */
package com.ixrovio.metastar.bean;

import java.util.List;

public class TreasureBowlDetailsBean {

    private long id;
    private String title;
    /**
     * Price, coordinates and the start and end times are held as text, not as numbers or dates, so
     * callers must parse them before doing any arithmetic or comparison.
     */
    private String price;
    private String cover_image;
    private String remarks;
    private String start_time;
    private String end_time;
    private String lat;
    private String lng;
    private String address;
    private String share_url;
    private String share_icon;
    private String share_title;
    private String share_descri;
    /**
     * Read by both getSurplusNum and getRemainTimes, so those two always match.
     */
    private int surplus_num;
    private int times;
    private List<String> content;
    private List<String> detail_img;
    private List<CollectionDisplaybean> lottery_info;
    private List<CollectionDisplaybean> awarsInfo;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getCoverImage() {
        return cover_image;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getStartTime() {
        return start_time;
    }

    public String getEndTime() {
        return end_time;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getAddress() {
        return address;
    }

    public String getShareUrl() {
        return share_url;
    }

    public String getShareIcon() {
        return share_icon;
    }

    public String getShareTitle() {
        return share_title;
    }

    public String getShareDescri() {
        return share_descri;
    }

    public int getSurplusNum() {
        return surplus_num;
    }

    public int getTimes() {
        return times;
    }

    /**
     * Changes only times. getRemainTimes reads surplus_num instead, so after setTimes(3) getTimes
     * returns 3 while getRemainTimes still returns its earlier value.
     */
    public void setTimes(int times) {
        this.times = times;
    }

    /**
     * Returns the stored list itself, so edits made through it change this bean. getImages hands
     * out the same list.
     */
    public List<String> getContent() {
        return content;
    }

    public List<String> getDetailImg() {
        return detail_img;
    }

    public List<CollectionDisplaybean> getLotteryInfo() {
        return lottery_info;
    }

    public List<CollectionDisplaybean> getAwarsInfo() {
        return awarsInfo;
    }

    public String getLatitude() {
        return lat;
    }

    public String getLongitude() {
        return lng;
    }

    public List<String> getImages() {
        return content;
    }

    public String getShareImage() {
        return share_icon;
    }

    public String getShareDescription() {
        return share_descri;
    }

    public int getRemainTimes() {
        return surplus_num;
    }

    /**
     * Returns the same list as getAwarsInfo, not lottery_info, which is what getCollections
     * returns.
     */
    public List<CollectionDisplaybean> getLuckyList() {
        return awarsInfo;
    }

    public String getNotice() {
        return remarks;
    }

    public List<String> getDetailImages() {
        return detail_img;
    }

    public List<CollectionDisplaybean> getCollections() {
        return lottery_info;
    }
}
