/*
 * Holds a payment response: a pay type code and one payload for each channel, namely a WxPayBean,
 * an Alipay string and an ApplyPayBean. getOrderInfo, getPayInfo and getPayUrl all return the same
 * alipayApp string, and getWxPay returns the same object as getWxApp.
 */
package com.ixrovio.metastar.bean;

public class PayBean {
    private int pay_type;
    private WxPayBean wxApp;
    private String alipayApp;
    private ApplyPayBean applyPay;

    public int getPay_type() {
        return pay_type;
    }

    public ApplyPayBean getApplyPay() {
        return applyPay;
    }

    public String getAlipayApp() {
        return alipayApp;
    }

    public WxPayBean getWxApp() {
        return wxApp;
    }

    public int getPayType() {
        return pay_type;
    }

    public String getOrderInfo() {
        return alipayApp;
    }

    public String getPayInfo() {
        return alipayApp;
    }

    public String getPayUrl() {
        return alipayApp;
    }

    public WxPayBean getWxPay() {
        return wxApp;
    }
}
