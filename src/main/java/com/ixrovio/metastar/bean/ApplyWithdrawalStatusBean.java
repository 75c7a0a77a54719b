/*
 * Groups withdrawal figures: balances and a minimum amount as strings, status and type as ints,
 * and one nested CommanyInfoBean. All fields are read-only.
 */
package com.ixrovio.metastar.bean;

import java.io.Serializable;

/**
 * Java serialization works for the nested object because CommanyInfoBean is itself Serializable.
 */
public class ApplyWithdrawalStatusBean implements Serializable {

    private String account_meta_balance;
    private CommanyInfoBean commany_info;
    private String describe;
    /**
     * Amounts are text, so "10.00" against "8.50" must be parsed to numbers before comparing;
     * comparing strings gives the wrong order for "9" and "10".
     */
    private String min_withdrawal_money;
    private String remarks;
    private String rmb_balance;
    private int status;
    private int type;

    public String getAccount_meta_balance() {
        return account_meta_balance;
    }

    public CommanyInfoBean getCommany_info() {
        return commany_info;
    }

    public String getDescribe() {
        return describe;
    }

    public String getMin_withdrawal_money() {
        return min_withdrawal_money;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getRmb_balance() {
        return rmb_balance;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }
}
