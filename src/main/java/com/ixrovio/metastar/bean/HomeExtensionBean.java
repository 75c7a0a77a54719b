/*
 * Holds one extension entry in a feed: its ids, content, author details, times, location, image
 * and flags. Every field has a getter, and most have setters.
 */
package com.ixrovio.metastar.bean;

import java.io.Serializable;

/**
 * Every field is a primitive or a String, so default Java serialization covers the whole object.
 */
public class HomeExtensionBean implements Serializable {
    /**
     * id, extension_id and user_daily_id are three distinct long fields, and each has its own
     * getter.
     */
    private long id;
    private long extension_id;
    private long user_daily_id;
    private String content;
    private long file_id;
    private String level_name;
    private String nickname;
    private String avatar;
    private String release_time;
    private String cast_time;
    private boolean data_cast_trade_status;
    private int comment_num;
    private boolean show_friend;
    /**
     * Read by isIs_children and written by setIs_children.
     */
    private  boolean is_children;
    private String cast_cer_img;
    private String address;
    private String image;
    private int data_type;
    private long data_cast_id;
    private long expansion_type_id;
    /**
     * The accessors are isFirst() and setFirst(boolean), not isIsFirst.
     */
    private boolean isFirst;

    public boolean isIs_children() {
        return is_children;
    }

    public String getAddress() {
        return address;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCast_cer_img() {
        return cast_cer_img;
    }

    public String getCast_time() {
        return cast_time;
    }

    public int getComment_num() {
        return comment_num;
    }

    public String getContent() {
        return content;
    }

    public long getData_cast_id() {
        return data_cast_id;
    }

    public int getData_type() {
        return data_type;
    }

    public long getExpansion_type_id() {
        return expansion_type_id;
    }

    public long getExtension_id() {
        return extension_id;
    }

    public long getFile_id() {
        return file_id;
    }

    public long getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getLevel_name() {
        return level_name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRelease_time() {
        return release_time;
    }

    public long getUser_daily_id() {
        return user_daily_id;
    }

    public boolean isData_cast_trade_status() {
        return data_cast_trade_status;
    }

    /**
     * Returns the isFirst field written by setFirst.
     */
    public boolean isFirst() {
        return isFirst;
    }

    public boolean isShow_friend() {
        return show_friend;
    }
    public void setAddress(String address) {
        this.address = address;
    }

    public void setCast_cer_img(String cast_cer_img) {
        this.cast_cer_img = cast_cer_img;
    }

    public void setCast_time(String cast_time) {
        this.cast_time = cast_time;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setData_cast_id(long data_cast_id) {
        this.data_cast_id = data_cast_id;
    }

    public void setData_cast_trade_status(boolean data_cast_trade_status) {
        this.data_cast_trade_status = data_cast_trade_status;
    }

    public void setData_type(int data_type) {
        this.data_type = data_type;
    }

    public void setExpansion_type_id(long expansion_type_id) {
        this.expansion_type_id = expansion_type_id;
    }

    public void setFile_id(long file_id) {
        this.file_id = file_id;
    }

    /**
     * The parameter first writes the isFirst field.
     */
    public void setFirst(boolean first) {
        isFirst = first;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIs_children(boolean is_children) {
        this.is_children = is_children;
    }

    public void setRelease_time(String release_time) {
        this.release_time = release_time;
    }

    public void setShow_friend(boolean show_friend) {
        this.show_friend = show_friend;
    }

    public void setUser_daily_id(long user_daily_id) {
        this.user_daily_id = user_daily_id;
    }
}
