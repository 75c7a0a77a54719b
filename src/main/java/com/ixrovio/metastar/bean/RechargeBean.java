/*
 * Describes one recharge option: a message, the rmb price, a crossed price, the coin amount, an
 * account value, a calculated price, a select flag and a customer flag. Every field has a setter,
 * so options can be built or edited in code. All amounts are Strings, and no arithmetic is done
 * here. isCustom and isCustomer both return the same customer flag.
 */
package com.ixrovio.metastar.bean;

public class RechargeBean {
    private String msg;
    private String rmb;
    private String crossed_price;
    private String coin;
    private String meta_account;
    /**
     * calculatePrice is stored exactly as given, and nothing here derives it from rmb or coin. A
     * caller that changes those must set this field as well.
     */
    private String calculatePrice;
    private boolean select;
    private boolean customer;

    public String getMeta_account() {
        return meta_account;
    }

    public boolean isCustomer() {
        return customer;
    }

    public String getCrossed_price() {
        return crossed_price;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSelect() {
        return select;
    }

    public String getCoin() {
        return coin;
    }

    public String getCalculatePrice() {
        return calculatePrice;
    }

    public String getRmb() {
        return rmb;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setCalculatePrice(String calculatePrice) {
        this.calculatePrice = calculatePrice;
    }

    public void setCrossed_price(String crossed_price) {
        this.crossed_price = crossed_price;
    }

    public void setCustomer(boolean customer) {
        this.customer = customer;
    }

    public void setMeta_account(String meta_account) {
        this.meta_account = meta_account;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRmb(String rmb) {
        this.rmb = rmb;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isCustom() {
        return customer;
    }
}
