/*
 * Serializable record for one work with images, hashes, codes, names, prices, times, status codes,
 * tags and a nested WorldDomainNameBindBean. Most fields are read-only. Setters exist only for
 * cover_image, id and select, so a record can have its image or id replaced and its select flag
 * toggled.
 */
package com.ixrovio.metastar.bean;

import java.io.Serializable;
import java.util.List;

public class NewDigiBean  implements Serializable {

    private int assets_type;
    private String cer_img;
    private String collect_code;
    private String collect_hash;
    private String cover_image;
    private String creator;
    private String dao_name;
    private String describe;
    /**
     * start_time and end_time are strings in whatever form was given; nothing here parses or
     * orders them.
     */
    private String end_time;
    private int file_num;
    private int file_type;
    /**
     * give_price and renew_price are amounts kept as text; parse them before any arithmetic.
     */
    private String give_price;
    private String hash;
    /**
     * id has a setter while works_id and issue_record_id do not, so changing id leaves the other
     * two ids as they were.
     */
    private long id;
    /**
     * status and other_status are separate int codes; both are 0 when unset.
     */
    private int status;
    private int is_in_world;
    private long issue_record_id;
    private String issuer_name;
    private String label;
    /**
     * multi_format_file and preview_url are separate strings, and neither is derived from the
     * other.
     */
    private String multi_format_file;
    private String name;
    private int other_status;
    private int pattern;
    private String preview_url;
    private String produce_time;
    private String renew_price;
    private int rent_num;
    private String size_name;
    private int source;
    private String start_time;
    /**
     * Null when never filled, so check it before iterating.
     */
    private List<String> tags;
    private String title;
    /**
     * type and assets_type are separate codes, and getType returns only type.
     */
    private int type;
    private long works_id;
    private String works_title;

    /**
     * select starts false and is the only flag with a setter; is_pass can only be read.
     */
    private boolean select;
    private boolean is_pass;
    /**
     * Null when never filled, so check it before reading through getBind_info.
     */
    private WorldDomainNameBindBean bind_info;

    public int getAssets_type() {
        return assets_type;
    }

    public WorldDomainNameBindBean getBind_info() {
        return bind_info;
    }

    public String getCer_img() {
        return cer_img;
    }

    public String getCollect_code() {
        return collect_code;
    }

    public String getCollect_hash() {
        return collect_hash;
    }

    public String getCover_image() {
        return cover_image;
    }

    public String getCreator() {
        return creator;
    }

    public String getDao_name() {
        return dao_name;
    }

    public String getDescribe() {
        return describe;
    }

    public String getEnd_time() {
        return end_time;
    }

    public int getFile_num() {
        return file_num;
    }

    public int getFile_type() {
        return file_type;
    }

    public String getGive_price() {
        return give_price;
    }

    public String getHash() {
        return hash;
    }

    public long getId() {
        return id;
    }

    public int getIs_in_world() {
        return is_in_world;
    }

    public long getIssue_record_id() {
        return issue_record_id;
    }

    public String getIssuer_name() {
        return issuer_name;
    }

    public String getLabel() {
        return label;
    }

    public String getMulti_format_file() {
        return multi_format_file;
    }

    public String getName() {
        return name;
    }

    public int getOther_status() {
        return other_status;
    }

    public int getPattern() {
        return pattern;
    }

    public String getPreview_url() {
        return preview_url;
    }

    public String getProduce_time() {
        return produce_time;
    }

    public String getRenew_price() {
        return renew_price;
    }

    public int getRent_num() {
        return rent_num;
    }

    public String getSize_name() {
        return size_name;
    }

    public int getSource() {
        return source;
    }

    public String getStart_time() {
        return start_time;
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

    public int getType() {
        return type;
    }

    public long getWorks_id() {
        return works_id;
    }

    public String getWorks_title() {
        return works_title;
    }

    public boolean isIs_pass() {
        return is_pass;
    }

    public boolean isSelect() {
        return select;
    }

    /**
     * Replaces only cover_image; cer_img and preview_url stay as they were.
     */
    public void setCover_image(String cover_image) {
        this.cover_image = cover_image;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
