/*
 * Builds the v4.metaDao/BindDomainName request, pairing a user_domain_id with a dao_id; both are
 * longs set by chained setters.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class DaoBindDomainApi implements IRequestApi {
    private long dao_id;
    private long user_domain_id;
    @Override
    @NonNull
    public String getApi() {
        return "v4.metaDao/BindDomainName";
    }

    public DaoBindDomainApi setDaoId(long daoId) {
        this.dao_id = daoId;
        return this;
    }

    public DaoBindDomainApi setUserDomainId(long userDomainId) {
        this.user_domain_id = userDomainId;
        return this;
    }
}
