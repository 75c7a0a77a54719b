/*
 * Carries a give-away record to the v2 giveLog save endpoint: the item id and scan id as longs,
 * the recipient's uid, name, mobile and cert number as strings, and a password string. Each setter
 * stores one field and returns this, so calls chain in any order. The class does no checking or
 * trimming, so the recipient fields are sent exactly as given.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class GiveAwayApi implements IRequestApi {
    private String accept_cert_no;
    private String accept_mobile;
    private String accept_name;
    private String accept_uid;
    private long id;
    private String password;
    private long scan_id;

    public GiveAwayApi setAcceptCertNo(String accept_cert_no) {
        this.accept_cert_no = accept_cert_no;
        return this;
    }

    public GiveAwayApi setAcceptMobile(String accept_mobile) {
        this.accept_mobile = accept_mobile;
        return this;
    }

    public GiveAwayApi setAcceptName(String accept_name) {
        this.accept_name = accept_name;
        return this;
    }

    public GiveAwayApi setAcceptUid(String accept_uid) {
        this.accept_uid = accept_uid;
        return this;
    }

    public GiveAwayApi setId(long id) {
        this.id = id;
        return this;
    }

    public GiveAwayApi setPassword(String password) {
        this.password = password;
        return this;
    }

    public GiveAwayApi setScanId(long scan_id) {
        this.scan_id = scan_id;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v2.giveLog/save";
    }
}
