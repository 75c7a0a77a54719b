/*
 * Holds one product entry: ids, a type code, a cover, a title, a publish time and a cash back
 * ratio, all with getters only. cash_back_ratio is text, so any percentage arithmetic happens in
 * the caller.
 */
package com.ixrovio.metastar.bean;

public class ProductInformationBean {
    private long id;
    private long works_id;
    private int type;
    private String cover_image;
    private String title;
    private String public_time;
    private String cash_back_ratio;

    public String getCover_image() {
        return cover_image;
    }

    public long getId() {
        return id;
    }

    public String getCash_back_ratio() {
        return cash_back_ratio;
    }

    public String getPublic_time() {
        return public_time;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }
}
