/*
 * Request for the v4.yuan/delWxKf endpoint carrying one yuan_user_id, which is set through the
 * chained setter and is 0 if never set.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class AiDelWxKfApi implements IRequestApi {
    private long yuan_user_id;

    @Override
    @NonNull
    public String getApi() {
        return "v4.yuan/delWxKf";
    }

    public AiDelWxKfApi setYuanUserId(long yuanUserId) {
        this.yuan_user_id = yuanUserId;
        return this;
    }
}
