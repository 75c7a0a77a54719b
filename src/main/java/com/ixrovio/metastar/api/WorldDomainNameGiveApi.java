/*
 * Builds the request for v3.userDomainName/giveDomain. It carries a record id, the receiving
 * party's cert number, mobile, name and uid, and a password. Each setter stores its argument and
 * returns this, so calls chain before the object goes to the HTTP library.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class WorldDomainNameGiveApi implements IRequestApi {

    private String accept_cert_no;

    public WorldDomainNameGiveApi setAcceptCertNo(String acceptCertNo) {
        this.accept_cert_no = acceptCertNo;
        return this;
    }

    private String accept_mobile;

    public WorldDomainNameGiveApi setAcceptMobile(String acceptMobile) {
        this.accept_mobile = acceptMobile;
        return this;
    }

    private String accept_name;

    public WorldDomainNameGiveApi setAcceptName(String acceptName) {
        this.accept_name = acceptName;
        return this;
    }

    private String accept_uid;

    public WorldDomainNameGiveApi setAcceptUid(String acceptUid) {
        this.accept_uid = acceptUid;
        return this;
    }

    private long id;

    public WorldDomainNameGiveApi setId(long id) {
        this.id = id;
        return this;
    }

    /**
     * Kept as a plain String on the object and sent as the password parameter together with the
     * accept_* recipient fields.
     */
    private String password;

    public WorldDomainNameGiveApi setPassword(String password) {
        this.password = password;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v3.userDomainName/giveDomain";
    }
}
