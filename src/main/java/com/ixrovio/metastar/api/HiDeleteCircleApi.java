package com.ixrovio.metastar.api;

import c.b.k0;

import com.hjq.http.config.IRequestApi;

/**
 * Deletes one circle post by circle_id, a long that defaults to 0.
 */
public class HiDeleteCircleApi implements IRequestApi {

    private long circle_id;

    public HiDeleteCircleApi setCircleId(long circle_id) {
        this.circle_id = circle_id;
        return this;
    }

    @k0
    @Override
    public String getApi() {
        return "v4.ai_circle/delCircle";
    }
}
