/*
 * Holds promotion figures for one date: a date label, the date, and the counts of paying users and
 * related users. All fields are read-only, and the bean is Serializable.
 */
package com.ixrovio.metastar.bean;

import java.io.Serializable;

public class PromoteBean implements Serializable {
    private String date_name;
    private String date;
    private int pay_user_num;
    private int relate_num;

    public String getDate() {
        return date;
    }

    public int getPay_user_num() {
        return pay_user_num;
    }

    public int getRelate_num() {
        return relate_num;
    }

    public String getDate_name() {
        return date_name;
    }
}
