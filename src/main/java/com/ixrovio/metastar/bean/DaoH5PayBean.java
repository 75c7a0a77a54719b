/*
 * Holds a payment message string and an int pay status. Each field has both a snake_case
 * getter/setter pair and a camelCase pair on the same field, so a write through one name is seen
 * through the other. For example, setPayStatus(1) makes getPay_status() return 1.
 */
package com.ixrovio.metastar.bean;

public class DaoH5PayBean {

    /**
     * pay_msg : 这是支付信息
     * pay_status : 0
     */

    private String pay_msg;
    private int pay_status;

    public String getPay_msg() {
        return pay_msg;
    }

    public int getPay_status() {
        return pay_status;
    }

    public void setPay_msg(String pay_msg) {
        this.pay_msg = pay_msg;
    }

    public void setPay_status(int pay_status) {
        this.pay_status = pay_status;
    }

    public String getPayMsg() {
        return pay_msg;
    }

    public int getPayStatus() {
        return pay_status;
    }

    public void setPayMsg(String pay_msg) {
        this.pay_msg = pay_msg;
    }

    public void setPayStatus(int pay_status) {
        this.pay_status = pay_status;
    }
}
