/*
 * Holds the result of placing an order: order and cast ids, cover, title, creator, cancel
 * deadline, count, unit and total price, issuer, scene and a star code type. It implements
 * Serializable, and its fields are only primitives and Strings. Setters cover most of the display
 * fields, so a caller can build or adjust an instance before passing it on. cast_id and
 * star_code_type have only getters, and issuer_name has only a setter.
 */
package com.ixrovio.metastar.bean;

import java.io.Serializable;

public class OrderSaveBean implements Serializable {
    private long order_id;
    private long cast_id;
    private String cover_image;
    private String title;
    private String creator;
    /**
     * cancel_time and cancel_timestamp are set by separate setters and are never derived from each
     * other here.
     */
    private String cancel_time;
    private long cancel_timestamp;
    private String num;
    /**
     * price, total_price and num are separate Strings, and nothing here computes the total from
     * the price and count. A caller that changes one of them must also set the others.
     */
    private String price;
    private String total_price;
    private String issuer_name;
    private int scene;
    private int star_code_type;

    public long getOrder_id() {
        return order_id;
    }

    public String getCover_image() {
        return cover_image;
    }

    public String getTotal_price() {
        return total_price;
    }

    public String getNum() {
        return num;
    }

    public String getPrice() {
        return price;
    }

    public String getCancel_time() {
        return cancel_time;
    }

    public long getCancel_timestamp() {
        return cancel_timestamp;
    }

    public String getCreator() {
        return creator;
    }

    public String getTitle() {
        return title;
    }

    public long getCast_id() {
        return cast_id;
    }

    public int getScene() {
        return scene;
    }

    public int getStar_code_type() {
        return star_code_type;
    }

    public void setOrder_id(long order_id) {
        this.order_id = order_id;
    }

    public void setCancel_time(String cancel_time) {
        this.cancel_time = cancel_time;
    }

    public void setCancel_timestamp(long cancel_timestamp) {
        this.cancel_timestamp = cancel_timestamp;
    }

    public void setCover_image(String cover_image) {
        this.cover_image = cover_image;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setIssuer_name(String issuer_name) {
        this.issuer_name = issuer_name;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }
}
