/*
 * Serializable name and value pair with an int is_hash code; nothing in the class can change any
 * of the three fields.
 */
package com.ixrovio.metastar.bean;

import java.io.Serializable;

public class FlowBean implements Serializable {
    private int is_hash;
    private String name;
    private String value;

    public int getIs_hash() {
        return is_hash;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
