/*
 * Describes the v4.yuanOrder/openSubscribe request; EasyHttp sends its fields as parameters by
 * name, here a single user id.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class AiOpenSubscribeApi implements IRequestApi {
    private long yuan_user_id;

    @Override
    @NonNull
    public String getApi() {
        return "v4.yuanOrder/openSubscribe";
    }

    public AiOpenSubscribeApi setYuanUserId(long yuanUserId) {
        this.yuan_user_id = yuanUserId;
        return this;
    }
}
