/*
 * Paged circle feed query: page and rows select the slice, otherUserId names another user as a
 * long, and my is an int passed unchanged. getApi returns the v4 ai_circle circle path. The
 * setters chain, and unset values stay 0.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class HiCircleApi implements IRequestApi {
    private int my;
    private long otherUserId;
    private int page;
    private int rows;

    public HiCircleApi setMy(int my) {
        this.my = my;
        return this;
    }

    public HiCircleApi setOtherUserId(long otherUserId) {
        this.otherUserId = otherUserId;
        return this;
    }

    public HiCircleApi setPage(int page) {
        this.page = page;
        return this;
    }

    public HiCircleApi setRows(int rows) {
        this.rows = rows;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v4.ai_circle/circle";
    }
}
