/*
 * Read-only goods record with title, cover, creator, pricing, stock, location and time fields,
 * where only id can be set after creation. A second group of getters gives other names to the same
 * fields, so for instance getName and getTitle, getImage and getCoverImage, and getTotalCount and
 * getCirculation always return equal values.
 */
package com.ixrovio.metastar.bean;

import java.util.List;

public class GoodsBean {
    private String address;
    private long circulation;
    private String content_text;
    private String cover_image;
    private String creator;
    private String dao_name;
    private String end_time;
    private long id;
    private boolean is_lbs;
    private boolean is_pass;
    private boolean is_star_species;
    /**
     * Latitude and longitude are strings, so any map or distance use must parse them first; isLbs
     * and isShowLocation both read the is_lbs flag that goes with them.
     */
    private String lat;
    private String lng;
    private String logo;
    private String multi_format_file;
    private int pattern;
    /**
     * Price is a string rather than a number, so it keeps the text form it was given.
     */
    private String price;
    private String public_time;
    private long public_timestamp;
    private String sale_time;
    /**
     * Stock and circulation are separate longs; nothing here relates one to the other.
     */
    private long stock;
    private String stock_zh;
    private List<String> tags;
    private String title;
    private int type;

    public String getAddress() {
        return address;
    }

    public long getCirculation() {
        return circulation;
    }

    public String getCoverImage() {
        return cover_image;
    }

    public String getCreator() {
        return creator;
    }

    public String getDaoName() {
        return dao_name;
    }

    public String getEndTime() {
        return end_time;
    }

    public long getId() {
        return id;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getLogo() {
        return logo;
    }

    public int getPattern() {
        return pattern;
    }

    public String getPrice() {
        return price;
    }

    public long getPublicTimestamp() {
        return public_timestamp;
    }

    public long getStock() {
        return stock;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public boolean isLbs() {
        return is_lbs;
    }

    public boolean isPass() {
        return is_pass;
    }

    public boolean isStarSpecies() {
        return is_star_species;
    }

    /**
     * The only setter, so a caller can re-key a record but change nothing else.
     */
    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return title;
    }

    public String getImage() {
        return cover_image;
    }

    public int getLevel() {
        return pattern;
    }

    public boolean isShowLocation() {
        return is_lbs;
    }

    public String getLocation() {
        return address;
    }

    public long getTotalCount() {
        return circulation;
    }

    public String getCreatorNickname() {
        return creator;
    }

    public String getCreatorName() {
        return dao_name;
    }

    public String getCreatorAvatar() {
        return logo;
    }

    public long getStartTime() {
        return public_timestamp;
    }
}
