/*
 * Request object with two long id parameters, user_domain_id and yuan_user_id, each set through a
 * setter that returns this; getApi supplies the relative path.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class AiBindChainApi implements IRequestApi {
    private long user_domain_id;
    private long yuan_user_id;

    @Override
    @NonNull
    public String getApi() {
        return "v4.yuan/bindDomainName";
    }

    public AiBindChainApi setUserDomainId(long userDomainId) {
        this.user_domain_id = userDomainId;
        return this;
    }

    public AiBindChainApi setYuanUserId(long yuanUserId) {
        this.yuan_user_id = yuanUserId;
        return this;
    }
}
