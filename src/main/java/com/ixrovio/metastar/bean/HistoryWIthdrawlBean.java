/*
 * Holds one withdrawal history row as strings, with getters only. The second group of getters
 * gives other names for the same fields.
 */
package com.ixrovio.metastar.bean;

public class HistoryWIthdrawlBean {
    private String create_time;
    private String date_name;
    private String money;
    private String pay_money;
    private String status_name;
    private String title;

    public String getCreate_time() {
        return create_time;
    }

    public String getDate_name() {
        return date_name;
    }

    public String getMoney() {
        return money;
    }

    public String getPay_money() {
        return pay_money;
    }

    public String getStatus_name() {
        return status_name;
    }

    public String getTitle() {
        return title;
    }

    /**
     * getTime returns date_name, getPrice returns money, getWithdrawTime returns create_time and
     * getWithdrawPrice returns pay_money. getStatus and getWithdrawStatus both return status_name.
     */
    public String getTime() {
        return date_name;
    }

    public String getPrice() {
        return money;
    }

    public String getStatus() {
        return status_name;
    }

    public String getWithdrawTime() {
        return create_time;
    }

    public String getWithdrawPrice() {
        return pay_money;
    }

    public String getWithdrawStatus() {
        return status_name;
    }
}
