/*
 * One data package listing with ids, owner name and avatar, platform name and logo, status and
 * source codes, stock and rent counts, use counts, times, certificate and preview addresses, tags
 * and a selection flag. Every field except select is read-only; select is the only state a caller
 * changes, through setSelect. The class is Serializable, but its tags list serializes only if the
 * runtime list type does. Getter names copy the snake_case field names, and the two boolean fields
 * use the is prefix: isGoods_online and isSelect.
 */
package com.ixrovio.metastar.bean;

import java.io.Serializable;
import java.util.List;

public class YDataCastPackageBean implements Serializable {

    private String hash;
    private long id;
    private long goods_id;
    private long data_case_id;
    private long goods_user_id;
    private String goods_user_name;
    private String goods_user_avatar;
    /**
     * goods_num is text, while goods_stock and rent_num are ints, so only the latter two can be
     * compared as numbers directly.
     */
    private String goods_num;
    private String goods_platform_zh;
    private String goods_platform_logo;
    private int goods_source;
    private int goods_status;
    private String goods_end_time;
    private String title;
    private String describe;
    /**
     * Kept as text, not a number.
     */
    private String schedule;
    private int source;
    private int goods_stock;
    private int rent_num;
    private int type;
    private String produce_time;
    private boolean goods_online;
    /**
     * status, goods_status and other_status are three separate codes with their own getters. None
     * is derived from another here.
     */
    private int status;
    private int file_num;
    private int is_embedding;
    private String size_name;
    /**
     * total_use_num and remain_use_num are separate ints. This class does not compute one from the
     * other, and both read 0 if never assigned.
     */
    private int total_use_num;
    private int remain_use_num;
    private String goods_remark;
    private String create_time;
    private String cer_img;
    private String preview_url;
    private List<String> tags;
    /**
     * Defaults to false and changes only through setSelect.
     */
    private boolean select;
    private int other_status;

    public String getCer_img() {
        return cer_img;
    }

    public String getCreate_time() {
        return create_time;
    }

    public long getData_case_id() {
        return data_case_id;
    }

    public String getDescribe() {
        return describe;
    }

    public int getFile_num() {
        return file_num;
    }

    public String getGoods_end_time() {
        return goods_end_time;
    }

    public long getGoods_id() {
        return goods_id;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public String getGoods_platform_logo() {
        return goods_platform_logo;
    }

    public String getGoods_platform_zh() {
        return goods_platform_zh;
    }

    public String getGoods_remark() {
        return goods_remark;
    }

    public int getGoods_source() {
        return goods_source;
    }

    public int getGoods_status() {
        return goods_status;
    }

    public int getGoods_stock() {
        return goods_stock;
    }

    public String getGoods_user_avatar() {
        return goods_user_avatar;
    }

    public long getGoods_user_id() {
        return goods_user_id;
    }

    public String getGoods_user_name() {
        return goods_user_name;
    }

    public String getHash() {
        return hash;
    }

    public long getId() {
        return id;
    }

    public int getIs_embedding() {
        return is_embedding;
    }

    public int getOther_status() {
        return other_status;
    }

    public String getPreview_url() {
        return preview_url;
    }

    public String getProduce_time() {
        return produce_time;
    }

    public int getRemain_use_num() {
        return remain_use_num;
    }

    public int getRent_num() {
        return rent_num;
    }

    public String getSchedule() {
        return schedule;
    }

    public String getSize_name() {
        return size_name;
    }

    public int getSource() {
        return source;
    }

    public int getStatus() {
        return status;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }

    public int getTotal_use_num() {
        return total_use_num;
    }

    public int getType() {
        return type;
    }

    public boolean isGoods_online() {
        return goods_online;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
