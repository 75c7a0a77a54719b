/*
 * Serializable holder for one posted item: collect code, cover, remark, easemob channel id, name,
 * platform fields, price, end time, buyer fields, six long ids, four int codes, an online flag and
 * a dao id. Most fields have getters. Only dao_id and easemob_channel_id have setters, so only
 * those two can be changed on an existing instance.
 */
package com.ixrovio.metastar.bean;

import java.io.Serializable;

public class DaoPostBean implements Serializable {
    private String collect_code, cover_img, remark, easemob_channel_id;
    private String name, platform, platform_zh, price, end_time, buy_user_avatar, buy_user_name;
    /**
     * Six ids share this declaration. Each defaults to 0, which a caller cannot tell apart from an
     * absent id.
     */
    private long works_id, id, collect_works_id, user_id, user_data_cast_id, issue_record_id;
    /**
     * status and goods_status are separate codes read through different getters; nothing here
     * links them or type and goods_order_type.
     */
    private int type, goods_order_type, goods_status, status;
    private boolean is_online;
    private long dao_id;

    public String getBuy_user_avatar() {
        return buy_user_avatar;
    }

    public String getBuy_user_name() {
        return buy_user_name;
    }

    public String getCollect_code() {
        return collect_code;
    }

    public long getCollect_works_id() {
        return collect_works_id;
    }

    public String getCover_img() {
        return cover_img;
    }

    public long getDao_id() {
        return dao_id;
    }

    public String getEasemob_channel_id() {
        return easemob_channel_id;
    }

    public String getEnd_time() {
        return end_time;
    }

    public int getGoods_order_type() {
        return goods_order_type;
    }

    public int getGoods_status() {
        return goods_status;
    }

    public long getId() {
        return id;
    }

    public long getIssue_record_id() {
        return issue_record_id;
    }

    public String getName() {
        return name;
    }

    public String getPlatform() {
        return platform;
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

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public long getUser_data_cast_id() {
        return user_data_cast_id;
    }

    public long getWorks_id() {
        return works_id;
    }

    /**
     * Overwrites dao_id alone; the other ids are left untouched.
     */
    public void setDao_id(long dao_id) {
        this.dao_id = dao_id;
    }

    public void setEasemob_channel_id(String easemob_channel_id) {
        this.easemob_channel_id = easemob_channel_id;
    }

}
