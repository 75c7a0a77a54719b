/*
 * Read-only holder for an int chat_type, a surplus_day string, a description and a price list of
 * CateBean entries. surplus_day is a string, so callers must parse it before any arithmetic.
 */
package com.ixrovio.metastar.bean;

import java.util.List;

public class DaoRechargeBean {
    private int chat_type;
    private String surplus_day;
    private String desc;
    private List<CateBean> price;

    public int getChat_type() {
        return chat_type;
    }

    public String getDesc() {
        return desc;
    }

    public List<CateBean> getPrice() {
        return price;
    }

    public String getSurplus_day() {
        return surplus_day;
    }
}
