/*
 * One app entry with an icon, name and type that can be changed, and relate_table, relate_id and
 * is_add that are read-only.
 */
package com.ixrovio.metastar.bean;

public class DaoAppBean {

    private String icon;
    private String name;
    private int type;
    private String relate_table;
    /**
     * relate_table and relate_id are read-only; relate_id is 0 until filled.
     */
    private long relate_id;
    /**
     * is_add has only a getter, so it stays false unless reflection fills it.
     */
    private boolean is_add;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getRelate_table() {
        return relate_table;
    }

    public long getRelate_id() {
        return relate_id;
    }

    public boolean isIs_add() {
        return is_add;
    }
}
