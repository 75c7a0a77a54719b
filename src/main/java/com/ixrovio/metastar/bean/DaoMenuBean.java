/*
 * Menu entry value object holding a group id, item id, order, resource id, title and a visibility
 * flag. equals and hashCode use only groupId, itemId and order. Hash-based collections therefore
 * treat two entries with the same three values as one entry, whatever their title, resourceId or
 * visible.
 */
package com.ixrovio.metastar.bean;

import java.util.Objects;

public class DaoMenuBean {

    /**
     * Starts true under both constructors, because the field initializer runs before either
     * constructor body.
     */
    private boolean visible = true;

    private int groupId;
    private int itemId;
    private int resourceId;
    /**
     * 表示组合的排序
     */
    private int order;
    private String title;

    public DaoMenuBean(int groupId, int itemId, int order, String title) {
        this.groupId = groupId;
        this.itemId = itemId;
        this.order = order;
        this.title = title;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Leaves groupId, itemId, order and resourceId at 0 and title null.
     */
    public DaoMenuBean() {
    }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        // Using getClass() rather than instanceof means an instance of any subclass never equals a
        // plain DaoMenuBean.
        if (o == null || getClass() != o.getClass()) return false;

        DaoMenuBean bean = (DaoMenuBean) o;

        //自定义比较方式，
        return groupId == bean.groupId && itemId == bean.itemId && order == bean.order;
    }

    @Override public int hashCode() {
        // Hashes the same three fields that equals compares, so equal beans hash alike. For
        // example, (1, 2, 3, "A") and (1, 2, 3, "B") are equal and share a hash. Changing any of
        // the three while the bean sits in a HashSet or is a HashMap key leaves it in its old
        // bucket, and lookups then miss it.
        return Objects.hash(groupId, itemId, order);
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
