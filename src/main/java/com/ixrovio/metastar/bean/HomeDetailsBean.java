/*
 * Holds the details of one work: title, type and status, sharing texts, payment and pledge flags,
 * stock, tags, pricing and circulation, owner group (dao) details, images, location and time
 * fields. Every method is a getter, so the class sets none of its own fields. Fields are declared
 * in two groups around the first getters. Java does not care about that order.
 */
package com.ixrovio.metastar.bean;

import java.util.List;

public class HomeDetailsBean {
    private int status;
    private String title;
    private String share_title;
    private int type;
    private String share_url;
    private String share_icon;
    private String share_descri;
    private boolean is_non_fungible;
    /**
     * A separate value from id. The class keeps both and never derives one from the other.
     */
    private long works_id;
    /**
     * An int, while is_pledge, is_pass and is_non_fungible are booleans. Read the fields of this
     * group with their own types.
     */
    private int is_pay;
    private boolean is_pledge;
    /**
     * A long count returned as is by getStock.
     */
    private long stock;
    private boolean is_pass;
    private List<String> tags;
    /**
     * A message text paired with the payment state. The class shows it as is and does not check
     * is_pay before returning it.
     */
    private String no_pay_message;

    public long getStock() {
        return stock;
    }

    public List<String> getTags() {
        return tags;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getShare_descri() {
        return share_descri;
    }

    public String getShare_icon() {
        return share_icon;
    }

    public String getShare_title() {
        return share_title;
    }

    public String getShare_url() {
        return share_url;
    }

    public boolean isIs_non_fungible() {
        return is_non_fungible;
    }

    public long getWorks_id() {
        return works_id;
    }

    public int getIs_pay() {
        return is_pay;
    }

    public boolean isIs_pledge() {
        return is_pledge;
    }

    /**
     * The second field group starts here. Its getters follow after it.
     */
    private String address;
    /**
     * A long here, while HomeSortBean keeps circulation as an int.
     */
    private long circulation;
    /**
     * A list of strings, separate from the single string content_text.
     */
    private List<String> content;
    private String content_text;
    private String cover_image;
    private String create_time;
    private String creator;
    private String dao_icon;
    private long dao_id;
    private String dao_name;
    private String delete_time;
    private List<String> detail_img;
    private String end_time;
    /**
     * Stored next to the end_time string. The class does not compute either one from the other, so
     * each holds whatever was put in it.
     */
    private long end_timestamp;
    private int file_type;
    private int hot_value;
    private long id;
    private int is_delete;
    private int is_gluttonous;
    private String issuer;
    private long issuer_id;
    private String lat;
    private String lng;
    private String logo;
    /**
     * A String here, while HomeSortBean declares multi_format_file as an int.
     */
    private String multi_format_file;
    private long oper_id;
    private String oper_name;
    private int pattern;
    /**
     * The price is kept as text. Any arithmetic must parse it first.
     */
    private String price;
    private int price_increase_rate;
    private String public_time;
    private long public_timestamp;
    private int rate;
    /**
     * A separate field from hot_value. Each has its own getter and neither is computed from the
     * other.
     */
    private int total_hot_value;
    private String update_time;

    public String getNo_pay_message() {
        return no_pay_message;
    }

    public int getTotal_hot_value() {
        return total_hot_value;
    }

    public boolean isIs_pass() {
        return is_pass;
    }

    public String getAddress() {
        return address;
    }

    public long getCirculation() {
        return circulation;
    }

    public List<String> getContent() {
        return content;
    }

    public String getContent_text() {
        return content_text;
    }

    public String getCover_image() {
        return cover_image;
    }

    public String getCreator() {
        return creator;
    }

    public String getDao_icon() {
        return dao_icon;
    }

    public long getDao_id() {
        return dao_id;
    }

    public String getDao_name() {
        return dao_name;
    }

    public List<String> getDetail_img() {
        return detail_img;
    }

    public String getEnd_time() {
        return end_time;
    }

    public long getEnd_timestamp() {
        return end_timestamp;
    }

    public int getHot_value() {
        return hot_value;
    }

    public long getId() {
        return id;
    }

    public int getIs_gluttonous() {
        return is_gluttonous;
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

    public String getMulti_format_file() {
        return multi_format_file;
    }

    public int getPattern() {
        return pattern;
    }

    public String getPrice() {
        return price;
    }

    public int getPrice_increase_rate() {
        return price_increase_rate;
    }

    public long getPublic_timestamp() {
        return public_timestamp;
    }

    public int getRate() {
        return rate;
    }
}
