/*
 * Read-only holder for one goods item's details: buyer and owner names and avatars, collect code,
 * cover, remark, end time, price, name, platform fields, two long ids, four int codes and three
 * boolean flags. price and end_time are strings, so any arithmetic or date comparison needs
 * parsing by the caller.
 */
package com.ixrovio.metastar.bean;

public class DaoGoodsDetailsBean {
    private String buy_user_avatar, buy_user_name;
    private String collect_code, cover_img, remark, user_avatar, user_name, end_time;
    private long id, user_id;
    /**
     * These are bare int codes with no constants defined here. A new instance reports 0 for all
     * four.
     */
    private int pattern, status, source, type;
    private boolean is_star_species, is_online, is_non_fungible;
    private String price, name, platform_logo, platform_zh;

    public String getBuy_user_avatar() {
        return buy_user_avatar;
    }

    public String getBuy_user_name() {
        return buy_user_name;
    }

    public String getCollect_code() {
        return collect_code;
    }

    public String getCover_img() {
        return cover_img;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getName() {
        return name;
    }

    public int getPattern() {
        return pattern;
    }

    public String getPlatform_logo() {
        return platform_logo;
    }

    public String getPlatform_zh() {
        return platform_zh;
    }

    public String getPrice() {
        return price;
    }

    public String getRemark() {
        return remark;
    }

    public int getSource() {
        return source;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public long getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public boolean isIs_non_fungible() {
        return is_non_fungible;
    }

    public boolean isIs_online() {
        return is_online;
    }

    public boolean isIs_star_species() {
        return is_star_species;
    }
}
