/*
 * Request for v4.yuan/myYuanDetail carrying the single parameter yuan_user_id.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class AiMyDetailsApi implements IRequestApi {
    private long yuan_user_id;

    @Override
    @NonNull
    public String getApi() {
        return "v4.yuan/myYuanDetail";
    }

    public AiMyDetailsApi setYuanUserId(long yuanUserId) {
        this.yuan_user_id = yuanUserId;
        return this;
    }

    /**
     * Writes the same field as setYuanUserId under another name, so either setter may be used and
     * the later call wins.
     */
    public AiMyDetailsApi setUserId(long userId) {
        this.yuan_user_id = userId;
        return this;
    }
}
