/*
 * Holds a QR result: a type code, its value text and a file type. getContent returns val and
 * getFileType returns file_type, so they match getVal and getFile_type. Only type and val can be
 * set.
 */
package com.ixrovio.metastar.bean;

public class QrCodeBean {
    private int type;
    private String val;
    private int file_type;

    public int getFile_type() {
        return file_type;
    }

    public int getType() {
        return type;
    }

    public String getVal() {
        return val;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVal(String val) {
        this.val = val;
    }

    public String getContent() {
        return val;
    }

    public int getFileType() {
        return file_type;
    }
}
