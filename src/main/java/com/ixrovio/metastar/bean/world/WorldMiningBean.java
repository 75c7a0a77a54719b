/*
 * Holds the result of starting work: a success flag, a reason text and the work type.
 */
package com.ixrovio.metastar.bean.world;

public class WorldMiningBean {


    /**
     * isSuccess : 0
     * reson : 开钻失败，请自行维修
     * workType : 2
     */

    private int isSuccess;   //0成功，1失败

    private String reson;
    private int workType;
    public int getIsSuccess() {
        return isSuccess;
    }

    public String getReson() {
        return reson;
    }

    public int getWorkType() {
        return workType;
    }
}
