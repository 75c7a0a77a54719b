package com.ixrovio.metastar.api;

import c.b.k0;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 微信登录
 */
public class ThridLoginApi implements IRequestApi {

    @Override
    @k0
    public String getApi() {
        return "v1.login/weChatLogin";
    }

    /**
     * code is passed through unchanged and stays null if setCode is never called.
     */
    private String code;

    public ThridLoginApi setCode(String code) {
        this.code = code;
        return this;
    }
}
