/*
 * Looks up another user by user_domain_id, a long set through setUserDomainId and the only field
 * sent.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 获取其他用户信息
 */
public class UserCenterApi implements IRequestApi {

    @Override
    @NonNull
    public String getApi() {
        return "v1.user/userInfoByDomain";
    }

    /**
     * 0 until the setter runs.
     */
    private long user_domain_id;

    public UserCenterApi setUserDomainId(long user_domain_id) {
        this.user_domain_id = user_domain_id;
        return this;
    }
}
