/*
 * Serializable, read-only holder for one managed item: id, title, description, cover image, price
 * string, quantity issued, stock, detail images, four int status codes, circulation and hash
 * creation time strings, approval reason, content and tag lists, and content_text. Without
 * setters, each value keeps its Java default unless set by reflection or by code in the class.
 */
package com.ixrovio.metastar.bean;

import java.io.Serializable;
import java.util.List;

public class DaoNftManagerBean implements Serializable {
    private long id;
    private String title, describe, cover_image, price;
    /**
     * quantity_issued and stock are separate ints. Their getters return them as stored, with no
     * check between the two.
     */
    private int quantity_issued, stock;
    private List<String> detail_img;
    private int is_pass, pay_status, approval_status, status;
    private String circulation, hash_create_time;
    private String approval_reason;
    /**
     * content and tags are string lists, while content_text is a separate single string, so
     * reading one does not yield the other.
     */
    private List<String> content, tags;
    private String content_text;

    public String getApproval_reason() {
        return approval_reason;
    }

    public int getApproval_status() {
        return approval_status;
    }

    public String getCirculation() {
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

    public String getDescribe() {
        return describe;
    }

    public List<String> getDetail_img() {
        return detail_img;
    }

    public String getHash_create_time() {
        return hash_create_time;
    }

    public long getId() {
        return id;
    }

    public int getIs_pass() {
        return is_pass;
    }

    public int getPay_status() {
        return pay_status;
    }

    public String getPrice() {
        return price;
    }

    public int getQuantity_issued() {
        return quantity_issued;
    }

    public int getStatus() {
        return status;
    }

    public int getStock() {
        return stock;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }
}
