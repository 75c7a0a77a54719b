/*
 * Holds three strings, url, wx_aes_key and wx_token, readable only through getters, with no checks
 * or conversion.
 */
package com.ixrovio.metastar.bean;

/**
 * ai後台詳情
 */
public class AiWechatBean {
    private String url;
    private String wx_aes_key;
    private String wx_token;

    public String getUrl() {
        return url;
    }

    public String getWx_aes_key() {
        return wx_aes_key;
    }

    public String getWx_token() {
        return wx_token;
    }
}
