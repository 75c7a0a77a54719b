/*
 * Read-only pair of a date label and a value, both kept as strings.
 */
package com.ixrovio.metastar.bean;

public class DaoWalletIncomeBean {

    private String date_name;
    private String val;

    public String getDateName() {
        return date_name;
    }

    public String getVal() {
        return val;
    }
}
