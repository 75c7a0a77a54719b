/*
 * Mutable holder for one vote option's name, an int resId and a canUse flag, each with a getter
 * and a setter. canUse starts false and resId starts 0 until they are set.
 */
package com.ixrovio.metastar.bean;

public class DaoInitiateVoteBean {
    private String name;
    private int resId;
    private boolean canUse;

    public String getName() {
        return name;
    }

    public int getResId() {
        return resId;
    }

    public boolean isCanUse() {
        return canUse;
    }

    public void setCanUse(boolean canUse) {
        this.canUse = canUse;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }
}
