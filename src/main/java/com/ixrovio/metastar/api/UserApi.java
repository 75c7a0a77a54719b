package com.ixrovio.metastar.api;

import c.b.k0;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 用户详情接口
 */
public class UserApi implements IRequestApi {

    /**
     * With no fields, this request carries no parameters of its own.
     */
    @Override
    @k0
    public String getApi() {
        return "v1.user/userInfo";
    }
}
