/*
 * Builds a list request for v3.userLottery/list from an id, a limit and a type, each set by a
 * chained setter.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class LuckyRecordApi implements IRequestApi {

    private long id;
    /**
     * An unset limit or type stays 0, the int default.
     */
    private int limit;
    private int type;

    public LuckyRecordApi setId(long id) {
        this.id = id;
        return this;
    }

    public LuckyRecordApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public LuckyRecordApi setType(int type) {
        this.type = type;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v3.userLottery/list";
    }
}
