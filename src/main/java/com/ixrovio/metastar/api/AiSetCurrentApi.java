/*
 * Builds the request for v4.yuan/setYuanUser, whose only parameter, current_yuan_user_id, is set
 * through one chained setter.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class AiSetCurrentApi implements IRequestApi {
    private long current_yuan_user_id;

    @Override
    @NonNull
    public String getApi() {
        return "v4.yuan/setYuanUser";
    }

    public AiSetCurrentApi setCurrentYuanUserId(long currentYuanUserId) {
        this.current_yuan_user_id = currentYuanUserId;
        return this;
    }
}
