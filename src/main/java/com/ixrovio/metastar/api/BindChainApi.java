/*
 * Builds the v1.user/BindDomainName request, sending one user_domain_id; DaoBindDomainApi adds a
 * dao_id on a v4 path.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class BindChainApi implements IRequestApi {

    private long user_domain_id;

    @Override
    @NonNull
    public String getApi() {
        return "v1.user/BindDomainName";
    }

    public BindChainApi setUserDomainId(long userDomainId) {
        this.user_domain_id = userDomainId;
        return this;
    }
}
