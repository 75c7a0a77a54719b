/*
 * Holds a code string and a long param_time, both readable through getters only.
 */
package com.ixrovio.metastar.bean;

public class Scan2GiveFromBean {
    private String code;
    private long param_time;

    public String getCode() {
        return code;
    }

    public long getParam_time() {
        return param_time;
    }
}
