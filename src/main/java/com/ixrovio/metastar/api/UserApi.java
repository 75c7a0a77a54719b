/*
 * Request with no fields of its own; only getApi is defined, naming the user info endpoint.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 用户详情接口
 */
public class UserApi implements IRequestApi {

    @Override
    @NonNull
    public String getApi() {
        return "v1.user/userInfo";
    }
}
