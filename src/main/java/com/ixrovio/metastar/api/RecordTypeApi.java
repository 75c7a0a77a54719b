/*
 * Sends one integer type to the behavior record endpoint; setType stores it and returns this for
 * chaining.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 用户新手任务，是否已经完成
 */
public class RecordTypeApi implements IRequestApi {

    @Override
    @NonNull
    public String getApi() {
        return "v5.userBehavior/record";
    }

    /**
     * 0 until setType runs.
     */
    private int type;

    public RecordTypeApi setType(int type) {
        this.type = type;
        return this;
    }
}
