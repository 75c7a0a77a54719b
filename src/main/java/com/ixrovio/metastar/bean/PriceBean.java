/*
 * Holds one price as a String, readable only through its getter.
 */
package com.ixrovio.metastar.bean;

public class PriceBean {
    private String price;

    public String getPrice() {
        return price;
    }
}
