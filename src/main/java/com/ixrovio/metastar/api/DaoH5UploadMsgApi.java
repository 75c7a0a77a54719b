/*
 * Saves an app error log entry. An app id, a code, the log text, a trace and a type are set by
 * chained setters and go to the appErrorLog save path.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class DaoH5UploadMsgApi implements IRequestApi {

    private String app_id;
    /**
     * The only numeric field here; without setCode it stays 0.
     */
    private int code;
    private String log;
    private String trace;
    private String type;

    public DaoH5UploadMsgApi setAppId(String app_id) {
        this.app_id = app_id;
        return this;
    }

    public DaoH5UploadMsgApi setCode(int code) {
        this.code = code;
        return this;
    }

    public DaoH5UploadMsgApi setLog(String log) {
        this.log = log;
        return this;
    }

    public DaoH5UploadMsgApi setTrace(String trace) {
        this.trace = trace;
        return this;
    }

    public DaoH5UploadMsgApi setType(String type) {
        this.type = type;
        return this;
    }

    @Override
    public @NonNull
    String getApi() {
        return "v4.appErrorLog/save";
    }
}
