package com.ixrovio.metastar.bean;

import java.io.Serializable;

/**
 * One subscription price of an AI bot: day is the period label, price its price.
 */
public class AiPriceBean implements Serializable {
    private String day;
    private String price;

    public String getDay() {
        return day;
    }

    public String getPrice() {
        return price;
    }
}
