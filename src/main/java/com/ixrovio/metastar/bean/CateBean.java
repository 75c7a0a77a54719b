/*
 * A general option row shared by every list in CateIndexBean, so an entry may fill only some
 * fields, such as name and value, price and crossed_price, icons, unit, duration or content. Only
 * margin, select, duration, price, name, value and status have setters; the rest can be filled
 * from outside only by reflection.
 */
package com.ixrovio.metastar.bean;

import java.io.Serializable;

public class CateBean implements Serializable {

    private int type;

    private String value;

    private String margin;

    private int status;

    private String name;

    private String img;
    /**
     * price and crossed_price are strings, so "9.9" and "19.9" must be parsed before any
     * arithmetic or comparison.
     */
    private String price;
    /**
     * select defaults to false, and setSelect changes only this entry; nothing here clears the
     * flag on other entries.
     */
    private boolean select;
    /**
     * icon_url, icon and new_icon_url are three separate fields, and each getter returns only its
     * own.
     */
    private String icon_url;
    private String icon;
    private String unit;
    private String cover_img;
    private String content;
    private String new_icon_url;

    public String getNew_icon_url() {
        return new_icon_url;
    }

    public String getMargin() {
        return margin;
    }

    public void setMargin(String margin) {
        this.margin = margin;
    }

    public boolean isSelect() {
        return select;
    }

    public String getIcon() {
        return icon;
    }

    public String getUnit() {
        return unit;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * The duration field is declared further down, which Java allows; it stays 0 until setDuration
     * runs.
     */
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    private long duration;

    public String getCover_img() {
        return cover_img;
    }

    public String getPrice() {
        return price;
    }

    public String getContent() {
        return content;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * show_value and relate_value are stored apart from value, so setValue does not change them.
     */
    private String show_value;
    private String intro;
    private String crossed_price;
    private String describe;
    private String relate_value;


    public String getRelate_value() {
        return relate_value;
    }

    public String getShow_value() {
        return show_value;
    }

    public String getCrossed_price() {
        return crossed_price;
    }

    public String getIntro() {
        return intro;
    }

    public String getDescribe() {
        return describe;
    }

    public String getImg() {
        return img;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
