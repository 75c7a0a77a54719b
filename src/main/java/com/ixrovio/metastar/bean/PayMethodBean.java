/*
 * Describes one payment option: a type code, a title, an int resource id, a select flag and the
 * MetaPayBean it carries. Every field has both a getter and a setter. type and resId are 0 and
 * select is false until they are set.
 */
package com.ixrovio.metastar.bean;

public class PayMethodBean {
    private int type;
    private String title;
    private int resId;
    private boolean select;
    private MetaPayBean payBean;

    public MetaPayBean getPayBean() {
        return payBean;
    }

    public boolean isSelect() {
        return select;
    }

    public int getResId() {
        return resId;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public void setPayBean(MetaPayBean payBean) {
        this.payBean = payBean;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
