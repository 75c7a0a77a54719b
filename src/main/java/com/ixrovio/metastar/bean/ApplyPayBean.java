/*
 * Stores body, total_fee and out_trade_no; only out_trade_no, a long, is readable.
 */
package com.ixrovio.metastar.bean;

public class ApplyPayBean {
    private String body;
    private String total_fee;
    private long out_trade_no;


    public long getOut_trade_no() {
        return out_trade_no;
    }
}
