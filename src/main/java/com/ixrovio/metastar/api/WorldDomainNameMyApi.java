/*
 * Lists the user's domains from v3.userDomainName/list. The request takes an is_world flag, limit
 * and page for paging, and a suffix string that narrows the listing. Every setter returns this, so
 * one expression can build the whole request.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * desc : 我的域名
 */
public class WorldDomainNameMyApi implements IRequestApi {

    private int is_world;

    public WorldDomainNameMyApi setIsWorld(int isWorld) {
        this.is_world = isWorld;
        return this;
    }

    private int limit;

    public WorldDomainNameMyApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    private int page;

    public WorldDomainNameMyApi setPage(int page) {
        this.page = page;
        return this;
    }

    private String suffix;

    public WorldDomainNameMyApi setSuffix(String suffix) {
        this.suffix = suffix;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v3.userDomainName/list";
    }
}
