/*
 * Serializable detail record for one owned work, with titles, hashes, codes, images, creator and
 * issuer names, coordinates, evolution and grade values, gluttony values, and lists of content
 * strings, layer images, other collected items and flow entries. Nearly every field is read-only.
 * Only detail_img, evolution_val, max_evolution_val and multi_format_file have setters, so those
 * four alone can be changed after the record is filled.
 */
package com.ixrovio.metastar.bean;

import java.io.Serializable;
import java.util.List;

public class MyTreasureDetailsBean implements Serializable {

    private String address;
    /**
     * file_type has no setter, so replacing multi_format_file through its setter leaves this code
     * as it was.
     */
    private int file_type;
    private String background_img;
    private String collect_code;
    private String collect_hash;
    private String cover_image;
    private String creator;
    private String dao_name;
    private String detail_img;
    /**
     * evolution_val and max_evolution_val can both be set freely; nothing here keeps evolution_val
     * at or below max_evolution_val.
     */
    private int evolution_val;
    private int is_give_num;
    /**
     * Int counts and codes such as gluttonous_quantity, is_gluttonous and is_king read 0 when
     * unset, which a caller can't tell from a real 0.
     */
    private int gluttonous_quantity;
    private String is_give_time;
    private int is_gluttonous;
    private int is_king;
    private String issuer_name;
    /**
     * lat and lng are strings; parse both before using them as coordinates, and expect null when
     * unset.
     */
    private String lat;
    private String lng;
    private int max_evolution_val;
    private String multi_format_file;
    /**
     * A day count kept as text, so it needs parsing before any arithmetic.
     */
    private String next_grade_surplus_days;
    private long uid;
    /**
     * A long that is 0 when unset; nothing here fixes its unit.
     */
    private long update_grade_time;
    private String works_describe;
    private String works_hash;
    private long works_id;
    /**
     * works_public_time and produce_time are kept as text in whatever form they were given.
     */
    private String works_public_time;
    private String works_title;
    /**
     * All four lists are null when never filled, so check each one before iterating.
     */
    private List<String> content;
    private List<UnderlyingAssetsBean> other_collect_list;
    private List<FlowParBean> flow_list;
    private List<String> works_layer_images;

    /**
     * The boolean flags default to false, so a missing value reads as false. Their getters use the
     * isIs_ prefix, for example isIs_pass for is_pass.
     */
    private boolean is_pass;
    private boolean is_non_fungible;
    private boolean is_max_grade;
    private boolean is_star_species;

    /**
     * id is separate from works_id and uid, and getId returns only this field.
     */
    private long id;
    private String realname;

    private String gluttonous_rule_name;
    /**
     * A long that is 0 when unset; nothing here defines its unit or compares it with a clock.
     */
    private long gluttony_deadline_time;

    private int pattern;
    private String rule_name;
    private int other_status;
    private String produce_time;
    private int import_game;

    public String getAddress() {
        return address;
    }

    public String getBackground_img() {
        return background_img;
    }

    public String getCollect_code() {
        return collect_code;
    }

    public String getCollect_hash() {
        return collect_hash;
    }

    public List<String> getContent() {
        return content;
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

    public String getDetail_img() {
        return detail_img;
    }

    public int getEvolution_val() {
        return evolution_val;
    }

    public int getFile_type() {
        return file_type;
    }

    public List<FlowParBean> getFlow_list() {
        return flow_list;
    }

    public int getGluttonous_quantity() {
        return gluttonous_quantity;
    }

    public String getGluttonous_rule_name() {
        return gluttonous_rule_name;
    }

    public long getGluttony_deadline_time() {
        return gluttony_deadline_time;
    }

    public long getId() {
        return id;
    }

    public int getImport_game() {
        return import_game;
    }

    public int getIs_give_num() {
        return is_give_num;
    }

    public String getIs_give_time() {
        return is_give_time;
    }

    public int getIs_gluttonous() {
        return is_gluttonous;
    }

    public int getIs_king() {
        return is_king;
    }

    public String getIssuer_name() {
        return issuer_name;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public int getMax_evolution_val() {
        return max_evolution_val;
    }

    public String getMulti_format_file() {
        return multi_format_file;
    }

    public String getNext_grade_surplus_days() {
        return next_grade_surplus_days;
    }

    public List<UnderlyingAssetsBean> getOther_collect_list() {
        return other_collect_list;
    }

    public int getOther_status() {
        return other_status;
    }

    public int getPattern() {
        return pattern;
    }

    public String getProduce_time() {
        return produce_time;
    }

    public String getRealname() {
        return realname;
    }

    public String getRule_name() {
        return rule_name;
    }

    public long getUid() {
        return uid;
    }

    public long getUpdate_grade_time() {
        return update_grade_time;
    }

    public String getWorks_describe() {
        return works_describe;
    }

    public long getWorks_id() {
        return works_id;
    }

    public List<String> getWorks_layer_images() {
        return works_layer_images;
    }

    public String getWorks_title() {
        return works_title;
    }

    public boolean isIs_max_grade() {
        return is_max_grade;
    }

    public boolean isIs_non_fungible() {
        return is_non_fungible;
    }

    public boolean isIs_pass() {
        return is_pass;
    }

    public boolean isIs_star_species() {
        return is_star_species;
    }

    public void setDetail_img(String detail_img) {
        this.detail_img = detail_img;
    }

    public void setEvolution_val(int evolution_val) {
        this.evolution_val = evolution_val;
    }

    public void setMax_evolution_val(int max_evolution_val) {
        this.max_evolution_val = max_evolution_val;
    }

    public void setMulti_format_file(String multi_format_file) {
        this.multi_format_file = multi_format_file;
    }
}
