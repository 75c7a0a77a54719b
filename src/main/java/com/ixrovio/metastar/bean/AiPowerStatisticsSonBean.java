/*
 * Holds day, month and total values as Strings, so they keep the text as received and need parsing
 * before any arithmetic.
 */
package com.ixrovio.metastar.bean;

public class AiPowerStatisticsSonBean {
    private String day;
    private String month;
    private String total;

    public String getDay() {
        return day;
    }

    public String getMonth() {
        return month;
    }

    public String getTotal() {
        return total;
    }


}
