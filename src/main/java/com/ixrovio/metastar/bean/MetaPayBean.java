/*
 * Payment info with a discount, a balance and an isPay int. getRate, getBalance and
 * getCheckBalance return those same three fields under other names.
 */
package com.ixrovio.metastar.bean;

public class MetaPayBean {

    private String discount;
    private String meta_rmb_balance;
    private int isPay;

    public String getDiscount() {
        return discount;
    }

    public int getIsPay() {
        return isPay;
    }

    public String getMeta_rmb_balance() {
        return meta_rmb_balance;
    }

    public String getRate() {
        return discount;
    }

    public int getCheckBalance() {
        return isPay;
    }

    public String getBalance() {
        return meta_rmb_balance;
    }
}
