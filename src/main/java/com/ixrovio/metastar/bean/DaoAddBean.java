/*
 * A mutable entry with a name, a description, an int resId and a type, all defaulting to null or 0
 * until set.
 */
package com.ixrovio.metastar.bean;

public class DaoAddBean {
    private String name;
    private String des;
    private int resId;
    private int type;

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * setDesc and setDes both write des, so whichever is called last decides what getDes returns.
     */
    public void setDesc(String des) {
        this.des = des;
    }
}
