/*
 * Holds one home-feed entry: author, release and cast times, location parts, attached files and a
 * list of extensions. Most fields have a getter only. Many getters are other names for the same
 * field. Two separate extension lists exist, and nothing links them.
 */
package com.ixrovio.metastar.bean;

import java.util.List;

public class HomeBean {
    /**
     * A single file record, separate from the file_data list. getFileInfo returns it.
     */
    private HomeFileBean file_info;
    /**
     * Read only through getStarCode.
     */
    private String star_code;
    private String address;
    private String area;
    private String cast_cer_img;
    private String cast_time;
    private String city;
    private int comment_num;
    private String content;
    private boolean data_cast_trade_status;
    private int data_type;
    private String expansion_type_icon;
    private long expansion_type_id;
    private String expansion_type_name;
    /**
     * getFile_data and getFiles return this same list.
     */
    private List<HomeFileBean> file_data;
    /**
     * Latitude and longitude are kept as strings, so they must be parsed before any numeric use.
     */
    private String lat;
    private String lng;
    private String province;
    private String release_time;
    private boolean show_friend;
    private String user_avatar;
    private String user_nickname;
    private long data_cast_id;
    private long id;
    private long uid;
    // 扩写列表
    private List<HomeExtensionBean> extension_list;

    /**
     * A second list, written only by setExtensionBeans and read only by getExtensionBeans. Setting
     * it leaves extension_list unchanged, and the reverse holds too.
     */
    private List<HomeExtensionBean> extensionBeans;

    public void setExtensionBeans(List<HomeExtensionBean> extensionBeans) {
        this.extensionBeans = extensionBeans;
    }

    public String getAddress() {
        return address;
    }

    public String getArea() {
        return area;
    }

    public String getCast_cer_img() {
        return cast_cer_img;
    }

    public String getCast_time() {
        return cast_time;
    }

    public String getCity() {
        return city;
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

    public String getExpansion_type_icon() {
        return expansion_type_icon;
    }

    public long getExpansion_type_id() {
        return expansion_type_id;
    }

    public String getExpansion_type_name() {
        return expansion_type_name;
    }

    public List<HomeExtensionBean> getExtensionBeans() {
        return extensionBeans;
    }

    public List<HomeExtensionBean> getExtension_list() {
        return extension_list;
    }

    public List<HomeFileBean> getFile_data() {
        return file_data;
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

    public String getProvince() {
        return province;
    }

    public String getRelease_time() {
        return release_time;
    }

    public long getUid() {
        return uid;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public boolean isData_cast_trade_status() {
        return data_cast_trade_status;
    }

    public boolean isShow_friend() {
        return show_friend;
    }

    /**
     * Besides setExtensionBeans, this is the only setter the class has.
     */
    public void setCast_cer_img(String cast_cer_img) {
        this.cast_cer_img = cast_cer_img;
    }

    /**
     * getTime and getReleaseTime both return release_time, while getDate returns cast_time. Pick
     * the getter by the field you mean.
     */
    public String getTime() {
        return release_time;
    }

    /**
     * Returns only address. The area, city and province fields have their own getters.
     */
    public String getLocation() {
        return address;
    }

    public String getNickname() {
        return user_nickname;
    }

    public String getAvatar() {
        return user_avatar;
    }

    /**
     * Returns content, the same value as getContent.
     */
    public String getQuestion() {
        return content;
    }

    public List<HomeFileBean> getFiles() {
        return file_data;
    }

    public List<HomeExtensionBean> getExtensions() {
        return extension_list;
    }

    public List<HomeExtensionBean> getExtensionList() {
        return extension_list;
    }

    /**
     * Returns comment_num, the same value as getComment_num.
     */
    public int getMessageCount() {
        return comment_num;
    }

    public String getReleaseTime() {
        return release_time;
    }

    public String getDate() {
        return cast_time;
    }

    /**
     * Returns star_code.
     */
    public String getStarCode() {
        return star_code;
    }

    public HomeFileBean getFileInfo() {
        return file_info;
    }
}
