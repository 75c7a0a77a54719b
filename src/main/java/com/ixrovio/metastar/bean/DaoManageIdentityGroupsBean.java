/*
 * Holds an identity group's name and is_selected flag. is_selected is the only field that can be
 * changed through a method.
 */
package com.ixrovio.metastar.bean;

public class DaoManageIdentityGroupsBean {
    private long id, identity_id;
    private String name;
    private boolean is_selected;

    public String getName() {
        return name;
    }

    public boolean isIs_selected() {
        return is_selected;
    }

    public void setIs_selected(boolean is_selected) {
        this.is_selected = is_selected;
    }
}
