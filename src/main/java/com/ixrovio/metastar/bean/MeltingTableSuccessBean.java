/*
 * Result holding an image string and an int status, 0 when unset.
 */
package com.ixrovio.metastar.bean;

public class MeltingTableSuccessBean {
    private String image;
    private int status;

    public String getImage() {
        return image;
    }

    public int getStatus() {
        return status;
    }
}
