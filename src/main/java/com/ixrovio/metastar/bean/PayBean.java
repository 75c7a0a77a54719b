package com.ixrovio.metastar.bean;

/**
 * Nothing here ties pay_type to which of wxApp, alipayApp or applyPay is non-null. Unfilled ones
 * are null.
 */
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
}
