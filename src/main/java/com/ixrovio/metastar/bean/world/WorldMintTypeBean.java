/*
 * Holds one option of a popup for collection types. Every field has a getter and a setter, so
 * callers can build options and toggle them in place.
 */
package com.ixrovio.metastar.bean.world;

/**
 * 弹出框的信息实体类 ---数字藏品类型
 */

public class WorldMintTypeBean {

    private long id;

    private int type;
    private String icon;
    private String collect_name;
    private String domain_name;
    private String collect_code;
    /**
     * Starts false. The bean holds no link to other options, so clearing the previous choice when
     * a new one is selected is up to the caller.
     */
    private boolean select;



    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getType() {
        return type;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCollect_name() {
        return collect_name;
    }

    public void setCollect_name(String collect_name) {
        this.collect_name = collect_name;
    }

    public String getDomain_name() {
        return domain_name;
    }

    public void setDomain_name(String domain_name) {
        this.domain_name = domain_name;
    }

    public String getCollect_code() {
        return collect_code;
    }

    public void setCollect_code(String collect_code) {
        this.collect_code = collect_code;
    }
}
