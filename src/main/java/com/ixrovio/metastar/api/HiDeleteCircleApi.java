/*
 * Deletes one circle entry by sending its long circle_id to the v4 ai_circle delCircle endpoint;
 * the setter chains.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class HiDeleteCircleApi implements IRequestApi {

    private long circle_id;

    public HiDeleteCircleApi setCircleId(long circle_id) {
        this.circle_id = circle_id;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v4.ai_circle/delCircle";
    }
}
