/*
 * Builds the v2.UserWithdrawal/save request from an amount, a type, an invoice image reference and
 * the bank name, account number and holder name. Each chained setter stores its argument as is,
 * and no validation of the amount or bank details happens in this class.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class ApplyWithdrawalApi implements IRequestApi {

    private String invoice_pic;
    /**
     * Money is a String, so the caller's decimal text passes through without floating-point
     * conversion.
     */
    private String money;
    private int type;
    private String bank_name;
    private String bank_no;
    private String bank_user_name;

    @Override
    @NonNull
    public String getApi() {
        return "v2.UserWithdrawal/save";
    }

    public ApplyWithdrawalApi setBankName(String bankName) {
        this.bank_name = bankName;
        return this;
    }

    public ApplyWithdrawalApi setBankNo(String bankNo) {
        this.bank_no = bankNo;
        return this;
    }

    public ApplyWithdrawalApi setBankUserName(String bankUserName) {
        this.bank_user_name = bankUserName;
        return this;
    }

    public ApplyWithdrawalApi setInvoicePic(String invoicePic) {
        this.invoice_pic = invoicePic;
        return this;
    }

    public ApplyWithdrawalApi setMoney(String money) {
        this.money = money;
        return this;
    }

    public ApplyWithdrawalApi setType(int type) {
        this.type = type;
        return this;
    }
}
