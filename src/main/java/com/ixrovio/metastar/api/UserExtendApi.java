/*
 * Request with no fields; getApi alone names the extended user info endpoint.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 用户详情拓展接口
 */
public class UserExtendApi implements IRequestApi {

    @Override
    @NonNull
    public String getApi() {
        return "v1.user/userExtendInfo";
    }
}
