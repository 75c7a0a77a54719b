/*
 * Builds the v1.userAuth/certify request from a certificate number and type, a real name and a
 * return URL, all held as Strings. The setters chain and store their values without checking them.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class CertifyApi implements IRequestApi {
    private String cert_no;
    private String cert_type;
    private String realname;
    /**
     * Holds whatever URL text the caller passes; it is not parsed or checked here.
     */
    private String return_url;

    @Override
    @NonNull
    public String getApi() {
        return "v1.userAuth/certify";
    }

    public CertifyApi setCertNo(String certNo) {
        this.cert_no = certNo;
        return this;
    }

    public CertifyApi setCertType(String certType) {
        this.cert_type = certType;
        return this;
    }

    public CertifyApi setRealname(String realname) {
        this.realname = realname;
        return this;
    }

    public CertifyApi setReturnUrl(String returnUrl) {
        this.return_url = returnUrl;
        return this;
    }
}
