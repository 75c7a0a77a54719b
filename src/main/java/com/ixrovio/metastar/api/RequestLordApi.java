/*
 * Gathers a whole application form into one request object: getApi names the endpoint and each
 * field, set through its own chained setter, is sent as a parameter. Certificate images, bank
 * details, business license and contact details all live on the same object, and identity_type and
 * id are its only numeric fields. No setter validates its input, so any string left unset stays
 * null and any number stays 0.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 申请领主
 */
public class RequestLordApi implements IRequestApi {

    @Override
    @NonNull
    public String getApi() {
        return "v4.LordsHistory/applyLord";
    }

    private String yuan_cate;
    /**
     * The certificate image fields are plain strings sent unchanged; this object holds no image
     * data itself.
     */
    private String front_cert_img;
    private String back_cert_img;
    private String hand_cert_img;
    private String name;
    /**
     * Sent exactly as the caller passes it; no format or length check happens here.
     */
    private String cert_no;
    private String mobile;
    private String bank;
    private String bank_account;
    private String bank_img;
    /**
     * Whole-number type code, 0 by default; nothing here links its value to which of the license
     * or certificate fields must be filled.
     */
    private int identity_type;
    /**
     * Stays null unless setBusinessLicenseImg is called, like every other string field here.
     */
    private String business_license_img;
    private String contacts;
    private String contacts_email;
    private String contacts_address;
    /**
     * A long id, left at 0 when setId is skipped.
     */
    private long id;

    /**
     * Each setter stores its argument and returns this, so the form can be built in one chained
     * expression in any order.
     */
    public RequestLordApi setBackCertImg(String back_cert_img) {
        this.back_cert_img = back_cert_img;
        return this;
    }

    public RequestLordApi setBank(String bank) {
        this.bank = bank;
        return this;
    }

    public RequestLordApi setBankAccount(String bank_account) {
        this.bank_account = bank_account;
        return this;
    }

    public RequestLordApi setBankImg(String bank_img) {
        this.bank_img = bank_img;
        return this;
    }

    public RequestLordApi setBusinessLicenseImg(String business_license_img) {
        this.business_license_img = business_license_img;
        return this;
    }

    public RequestLordApi setCertNo(String cert_no) {
        this.cert_no = cert_no;
        return this;
    }

    public RequestLordApi setContacts(String contacts) {
        this.contacts = contacts;
        return this;
    }

    public RequestLordApi setContactsAddress(String contacts_address) {
        this.contacts_address = contacts_address;
        return this;
    }

    public RequestLordApi setContactsEmail(String contacts_email) {
        this.contacts_email = contacts_email;
        return this;
    }

    public RequestLordApi setFrontCertImg(String front_cert_img) {
        this.front_cert_img = front_cert_img;
        return this;
    }

    public RequestLordApi setHandCertImg(String hand_cert_img) {
        this.hand_cert_img = hand_cert_img;
        return this;
    }

    public RequestLordApi setId(long id) {
        this.id = id;
        return this;
    }

    public RequestLordApi setIdentityType(int identity_type) {
        this.identity_type = identity_type;
        return this;
    }

    public RequestLordApi setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public RequestLordApi setName(String name) {
        this.name = name;
        return this;
    }

    public RequestLordApi setYuanCate(String yuan_cate) {
        this.yuan_cate = yuan_cate;
        return this;
    }
}
