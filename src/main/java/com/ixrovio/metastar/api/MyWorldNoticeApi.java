/*
 * Requests v2.world/notice with one int type, set through a setter that returns this; the type is
 * 0 if never set.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class MyWorldNoticeApi implements IRequestApi {

    private int type;

    public MyWorldNoticeApi setType(int type) {
        this.type = type;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v2.world/notice";
    }
}
