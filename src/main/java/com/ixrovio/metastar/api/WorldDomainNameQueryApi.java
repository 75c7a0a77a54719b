/*
 * Looks up a single domain name through v3.searchDomainName/searchv2. Only domain_name is sent,
 * set by its chained setter.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * desc : 域名查询
 */
public class WorldDomainNameQueryApi implements IRequestApi {

    private String domain_name;
    public WorldDomainNameQueryApi setDomainName(String domainName) {
        this.domain_name = domainName;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v3.searchDomainName/searchv2";
    }
}
