/*
 * Sets the transfer password: action, code and password, filled through chained setters, are sent
 * together as parameters to the endpoint from getApi.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 设置转账密码接口
 */
public class SaveTransferPasswordApi implements IRequestApi {

    @Override
    @NonNull
    public String getApi() {
        return "v1.user/setTransferPassword";
    }

    /**
     * Integer action code, 0 unless setAction runs.
     */
    private int action;
    private String code;
    /**
     * Stored and sent as the plain string the caller passes; this class does no hashing of its
     * own.
     */
    private String password;

    public SaveTransferPasswordApi setAction(int action) {
        this.action = action;
        return this;
    }

    public SaveTransferPasswordApi setCode(String code) {
        this.code = code;
        return this;
    }

    public SaveTransferPasswordApi setPassword(String password) {
        this.password = password;
        return this;
    }
}
