/*
 * Request object with an ids String and a long user id, set through chaining setters; getApi
 * supplies the relative path.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class AiDarwinAddApi implements IRequestApi {
    /**
     * All ids travel in one String, stored exactly as given.
     */
    private String ids;
    private long yuan_user_id;

    @Override
    @NonNull
    public String getApi() {
        return "v4.yuanKnowledge/add";
    }

    public AiDarwinAddApi setIds(String ids) {
        this.ids = ids;
        return this;
    }

    public AiDarwinAddApi setYuanUserId(long yuanUserId) {
        this.yuan_user_id = yuanUserId;
        return this;
    }
}
