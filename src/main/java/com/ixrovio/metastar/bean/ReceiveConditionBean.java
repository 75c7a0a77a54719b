/*
 * Holds an allowed count and a message, both read-only.
 */
package com.ixrovio.metastar.bean;

public class ReceiveConditionBean {
    private int allowGetNum;
    private String msg;

    public int getAllowGetNum() {
        return allowGetNum;
    }

    public String getMsg() {
        return msg;
    }
}
