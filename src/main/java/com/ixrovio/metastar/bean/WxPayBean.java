/*
 * Read-only set of payment request strings: app id, nonce, partner id, prepay id, signature and
 * timestamp. Each has two getters that differ only in letter case, such as getNoncestr and
 * getNonceStr, and both return the same field. Even the timestamp is kept as text.
 */
package com.ixrovio.metastar.bean;

public class WxPayBean {

    private String appid;
    private String noncestr;
    private String packageValue;
    private String partnerid;
    private String prepayid;
    private String sign;
    private String timestamp;

    public String getAppid() {
        return appid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getAppId() {
        return appid;
    }

    public String getNonceStr() {
        return noncestr;
    }

    public String getPartnerId() {
        return partnerid;
    }

    public String getPrepayId() {
        return prepayid;
    }

    public String getTimeStamp() {
        return timestamp;
    }
}
