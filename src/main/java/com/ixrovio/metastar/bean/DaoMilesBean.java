/*
 * Mutable holder pairing a miles label string with an int radius and a select flag. The label and
 * radius are independent, so setRadius does not update miles.
 */
package com.ixrovio.metastar.bean;

public class DaoMilesBean {
    private String miles;
    private int radius;
    private boolean select;

    public String getMiles() {
        return miles;
    }

    public int getRadius() {
        return radius;
    }

    public boolean isSelect() {
        return select;
    }

    public void setMiles(String miles) {
        this.miles = miles;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
