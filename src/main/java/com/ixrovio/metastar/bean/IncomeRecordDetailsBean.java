package com.ixrovio.metastar.bean;

/**
 * name is the only field with a setter. Every other value can only be read once the object exists.
 */
public class IncomeRecordDetailsBean  {

    private String avatar;
    private int category;
    private String category_name;
    private String date_name;
    private String name;
    private long relate_id;
    private int status;
    /**
     * val is text, not a number, so parse it before comparing or summing.
     */
    private String val;

    public String getAvatar() {
        return avatar;
    }

    public int getCategory() {
        return category;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getDate_name() {
        return date_name;
    }

    public String getName() {
        return name;
    }

    public long getRelate_id() {
        return relate_id;
    }

    public int getStatus() {
        return status;
    }

    public String getVal() {
        return val;
    }

    public void setName(String name) {
        this.name = name;
    }

    // Names the record-details rows use: the time is date_name and the amount is val. There is
    // no separate nickname in the answer, so the name stands for it.

    public String getNickname() {
        return name;
    }

    public String getTime() {
        return date_name;
    }

    public String getPrice() {
        return val;
    }
}
