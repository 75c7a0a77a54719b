/*
 * Status check keyed by id and param_time, both long values set through chained setters and sent
 * as parameters to the path from getApi.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 验证码验证状态
 */
public class Scan2GiveCodeStatusApi implements IRequestApi {

    @Override
    @NonNull
    public String getApi() {
        return "v3.scanGive/codeStatus";
    }

    /**
     * A long, so values past the int range fit; it stays 0 unless setParamTime is called.
     */
    private long param_time;
    private long id;

    public Scan2GiveCodeStatusApi setId(long id) {
        this.id = id;
        return this;
    }

    public Scan2GiveCodeStatusApi setParamTime(long param_time) {
        this.param_time = param_time;
        return this;
    }
}
