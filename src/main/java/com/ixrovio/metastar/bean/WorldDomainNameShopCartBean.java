/*
 * Mutable pair of a name and an int quantity, both with a getter and a setter; an unset quantity
 * reads 0.
 */
package com.ixrovio.metastar.bean;

public class WorldDomainNameShopCartBean {

    private String name;
    private int quantity;

    public String getName() {
        return name;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
