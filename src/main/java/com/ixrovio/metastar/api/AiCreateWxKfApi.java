/*
 * Request object with a long id and a String parameter set through chaining setters; getApi
 * supplies the relative path. An unset String stays null.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class AiCreateWxKfApi implements IRequestApi {
    private long yuan_user_id;
    private String wx_secret;

    @Override
    @NonNull
    public String getApi() {
        return "v4.yuan/createWxKf";
    }

    public AiCreateWxKfApi setYuanUserId(long yuanUserId) {
        this.yuan_user_id = yuanUserId;
        return this;
    }

    public AiCreateWxKfApi setWxSecret(String wxSecret) {
        this.wx_secret = wxSecret;
        return this;
    }
}
