/*
 * Holds an image recognition result as a format string and a value string, and both can be set and
 * read.
 */
package com.ixrovio.metastar.bean;

public class RecorgniseImageBean {
    private String format;
    private String val;

    public String getFormat() {
        return format;
    }

    public String getVal() {
        return val;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setVal(String val) {
        this.val = val;
    }
}
