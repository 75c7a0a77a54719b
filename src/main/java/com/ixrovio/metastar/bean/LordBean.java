/*
 * Summary of one lord account: balances, order and user counts and today's figures, all kept as
 * strings, plus a nested LordCenterBean with profile details. There are no setters, so the class's
 * own methods never change these values.
 */
package com.ixrovio.metastar.bean;

/**
 * 描述：LordBean 灵地
 */
public class LordBean {

    private String account_balance;
    private String date;
    private String finish_order;
    /**
     * Null when never filled, so callers must check it before reading its fields through
     * getLordsInfo.
     */
    private LordCenterBean lordsInfo;
    private String lordid;
    private String pay_user;
    private String relate_user;
    private String rmb_balance;
    private String today_account_balance;
    private String today_finish_num;
    /**
     * Like the other figures, this is text, so arithmetic needs a parse first.
     */
    private String today_income;

    public String getAccount_balance() {
        return account_balance;
    }

    public String getDate() {
        return date;
    }

    public String getFinish_order() {
        return finish_order;
    }

    public LordCenterBean getLordsInfo() {
        return lordsInfo;
    }

    public String getPay_user() {
        return pay_user;
    }

    public String getRelate_user() {
        return relate_user;
    }

    public String getRmb_balance() {
        return rmb_balance;
    }

    public String getToday_account_balance() {
        return today_account_balance;
    }

    public String getToday_finish_num() {
        return today_finish_num;
    }

    public String getToday_income() {
        return today_income;
    }

}
