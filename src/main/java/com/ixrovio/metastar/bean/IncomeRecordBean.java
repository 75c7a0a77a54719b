/*
 * Serializable row of four string values, each with a getter and setter, so a row can be filled
 * field by field or written with standard Java serialization.
 */
package com.ixrovio.metastar.bean;

import java.io.Serializable;

/**
 * 描述：IncomeRecordBean 收益记录
 */
public class IncomeRecordBean  implements Serializable {

    private String date;
    private String date_name;
    private String text;
    /**
     * The amount is kept as text, so any sum or comparison must parse it first; it is null when
     * never set.
     */
    private String total_money;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate_name() {
        return date_name;
    }

    public void setDate_name(String date_name) {
        this.date_name = date_name;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTotal_money() {
        return total_money;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }
}
