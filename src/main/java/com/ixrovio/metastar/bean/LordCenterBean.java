/*
 * Serializable lord profile with bank details, a bound domain name, a certificate image, a hash,
 * an identity type, a margin and a service end time. LordBean holds one of these.
 */
package com.ixrovio.metastar.bean;

import java.io.Serializable;

public class LordCenterBean implements Serializable {

    private String bank;
    private String bank_account;
    private String bind_domain_name;
    private String cer_img;
    private String hash;
    private long id;
    private int identity_type;
    /**
     * The margin amount is a string; parse it before using it as a number.
     */
    private String margin;
    private String name;
    /**
     * The end time is kept as text; nothing here parses or checks it.
     */
    private String service_end_time;
    private String yuan_cate;

    public String getBank() {
        return bank;
    }

    public String getBank_account() {
        return bank_account;
    }

    public String getBind_domain_name() {
        return bind_domain_name;
    }

    public String getCer_img() {
        return cer_img;
    }

    public String getHash() {
        return hash;
    }

    public long getId() {
        return id;
    }

    public int getIdentity_type() {
        return identity_type;
    }

    public String getMargin() {
        return margin;
    }

    public String getName() {
        return name;
    }

    public String getService_end_time() {
        return service_end_time;
    }

    public String getYuan_cate() {
        return yuan_cate;
    }
}
