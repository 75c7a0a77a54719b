/*
 * Paged lookup at v3.exchange/domainNameCertificate for a domain name string, with page and rows
 * choosing the slice; every setter returns this.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class MintDomainNameCertificateApi implements IRequestApi {

    private String domain_name;
    /**
     * page and rows default to 0 when unset.
     */
    private int page;
    private int rows;

    public MintDomainNameCertificateApi setDomainName(String domain_name) {
        this.domain_name = domain_name;
        return this;
    }

    public MintDomainNameCertificateApi setPage(int page) {
        this.page = page;
        return this;
    }

    public MintDomainNameCertificateApi setRows(int rows) {
        this.rows = rows;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v3.exchange/domainNameCertificate";
    }
}
