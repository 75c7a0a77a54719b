/*
 * Places a domain purchase order at v3.userDomainName/order. The detail String is the only field,
 * so the caller must encode any structure into that one string.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * desc : 域名购买下单
 */
public class WorldDomainNamePayApi implements IRequestApi {

    private String detail;

    public WorldDomainNamePayApi setDetail(String detail) {
        this.detail = detail;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v3.userDomainName/order";
    }
}
