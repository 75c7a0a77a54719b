/*
 * Serializable application record with identity and contact details, bank data, certificate,
 * licence and bank-card images, and a price, margin price and category. Every field is reached
 * only through a getter, so the class offers no way to change a record once it is filled.
 */
package com.ixrovio.metastar.bean;

import java.io.Serializable;

public class LordRequestBean implements Serializable {
    /**
     * Each *_img field is a plain string; nothing here checks that it is set or well formed.
     */
    private String back_cert_img;
    private String bank;
    private String bank_account;
    private String bank_img;
    private String business_license_img;
    private String cert_no;
    private String contacts;
    private String contacts_address;
    private String contacts_email;
    private String front_cert_img;
    private String hand_cert_img;
    private long id;
    /**
     * Int code that reads 0 when unset, and that can't be told apart from a real 0.
     */
    private int identity_type;
    private String margin_price;
    private String mobile;
    private String name;
    /**
     * price and margin_price are amounts kept as text; parse them before any arithmetic or
     * comparison.
     */
    private String price;
    /**
     * yuan_cate and yuan_cate_name are stored apart, so nothing here keeps the two consistent.
     */
    private String yuan_cate;
    private String yuan_cate_name;

    public String getBack_cert_img() {
        return back_cert_img;
    }

    public String getBank() {
        return bank;
    }

    public String getBank_account() {
        return bank_account;
    }

    public String getBank_img() {
        return bank_img;
    }

    public String getBusiness_license_img() {
        return business_license_img;
    }

    public String getCert_no() {
        return cert_no;
    }

    public String getContacts() {
        return contacts;
    }

    public String getContacts_address() {
        return contacts_address;
    }

    public String getContacts_email() {
        return contacts_email;
    }

    public String getFront_cert_img() {
        return front_cert_img;
    }

    public String getHand_cert_img() {
        return hand_cert_img;
    }

    public long getId() {
        return id;
    }

    public int getIdentity_type() {
        return identity_type;
    }

    public String getMargin_price() {
        return margin_price;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getYuan_cate() {
        return yuan_cate;
    }

    public String getYuan_cate_name() {
        return yuan_cate_name;
    }
}
