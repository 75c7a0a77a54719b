/*
 * Request object with two long id parameters set through chaining setters; getApi supplies the
 * relative path, and an id left unset stays 0.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class AiBotDetailsApi implements IRequestApi {
    private long yuan_user_id;
    private long channels_id;

    @Override
    @NonNull
    public String getApi() {
        return "v4.yuan/yuanDetail";
    }

    public AiBotDetailsApi setYuanUserId(long yuanUserId) {
        this.yuan_user_id = yuanUserId;
        return this;
    }

    public AiBotDetailsApi setChannelsId(long channelsId) {
        this.channels_id = channelsId;
        return this;
    }
}
