/*
 * Four read-only strings, account, bank, code and name; Serializable so an
 * ApplyWithdrawalStatusBean holding it can be serialized.
 */
package com.ixrovio.metastar.bean;

import java.io.Serializable;

public class CommanyInfoBean implements Serializable {
    private String account;
    private String bank;
    private String code;
    private String name;

    public String getAccount() {
        return account;
    }

    public String getBank() {
        return bank;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
