/*
 * One day, month and total triple of strings with getters only, so values must be parsed before
 * any arithmetic.
 */
package com.ixrovio.metastar.bean;

/**
 * ai後台訂閱統計
 */
public class AiSubscribeStatisticsSonBean {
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
