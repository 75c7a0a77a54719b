/*
 * Sends an int action together with a long circle_id to the v4 ai_circle zan endpoint. The action
 * value is passed as given, and both setters chain.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class HiLikeApi implements IRequestApi {

    private int action;
    private long circle_id;

    public HiLikeApi setAction(int action) {
        this.action = action;
        return this;
    }

    public HiLikeApi setCircleId(long circle_id) {
        this.circle_id = circle_id;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v4.ai_circle/zan";
    }
}
