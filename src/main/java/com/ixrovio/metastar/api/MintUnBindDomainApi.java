/*
 * Sends one user domain id to v3.UserDomainName/unbind; the setter returns this so it can be
 * chained into the request.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class MintUnBindDomainApi implements IRequestApi {

    private long user_domain_id;

    public MintUnBindDomainApi setUserDomainId(long user_domain_id) {
        this.user_domain_id = user_domain_id;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v3.UserDomainName/unbind";
    }
}
