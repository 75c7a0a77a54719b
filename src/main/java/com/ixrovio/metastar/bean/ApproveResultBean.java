/*
 * Holds one approval outcome: id, status and pay_status codes, approve_opinions text and
 * yuan_retail_img; only approve_opinions and status can be changed after the object is built.
 */
package com.ixrovio.metastar.bean;

import java.io.Serializable;

public class ApproveResultBean implements Serializable {
    private String approve_opinions;
    private int status;
    private int pay_status;
    private long id;
    private String yuan_retail_img;

    public String getYuan_retail_img() {
        return yuan_retail_img;
    }

    public String getApprove_opinions() {
        return approve_opinions;
    }

    public long getId() {
        return id;
    }

    public int getPay_status() {
        return pay_status;
    }

    public int getStatus() {
        return status;
    }

    public void setApprove_opinions(String approve_opinions) {
        this.approve_opinions = approve_opinions;
    }

    /**
     * Any int is stored without a check, and pay_status keeps its old value.
     */
    public void setStatus(int status) {
        this.status = status;
    }
}
