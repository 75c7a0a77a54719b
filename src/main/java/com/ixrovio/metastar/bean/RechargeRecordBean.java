/*
 * Holds one recharge record: date, money, category name, count and a meta rmb value, all as
 * Strings. getPoints, getCoins and getRechargePrice are second names for num, meta_rmb and money.
 */
package com.ixrovio.metastar.bean;

public class RechargeRecordBean {
    private String date;
    private String money;
    private String category_name;
    private String num;
    private String meta_rmb;

    public String getMeta_rmb() {
        return meta_rmb;
    }

    public String getDate() {
        return date;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getNum() {
        return num;
    }

    public String getMoney() {
        return money;
    }

    public String getPoints() {
        return num;
    }

    public String getCoins() {
        return meta_rmb;
    }

    public String getRechargePrice() {
        return money;
    }
}
