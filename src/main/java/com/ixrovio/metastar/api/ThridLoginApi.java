/*
 * Sends one code string to the login endpoint from getApi; setCode stores it and returns this.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 微信登录
 */
public class ThridLoginApi implements IRequestApi {

    @Override
    @NonNull
    public String getApi() {
        return "v1.login/weChatLogin";
    }

    /**
     * Null until setCode runs.
     */
    private String code;

    public ThridLoginApi setCode(String code) {
        this.code = code;
        return this;
    }
}
