/*
 * Describes one group and its child entries: ids, the group name, a name and an icon, a type code,
 * a list of ServerDetailsSonBean, and three display flags. getIcon, getName, getTitle and
 * isDraggable return daoIcon, daoName, dao_groups_name and canDrag. So getTitle gives the group
 * name, not daoName.
 */
package com.ixrovio.metastar.bean;

import java.util.List;

public class ServerDetailsBean {
    private long id;
    private long dao_groups_id;
    private String dao_groups_name;
    private String daoName;
    private String daoIcon;
    /**
     * showTitle and showList start as true, so a new bean shows both the title and the list.
     * showTitle has no setter, so these methods never change it from true.
     */
    private boolean showTitle = true;
    private boolean showList = true;
    /**
     * canDrag stays false until setCanDrag is called.
     */
    private boolean canDrag;
    private List<ServerDetailsSonBean> list;

    private int type;

    public boolean isCanDrag() {
        return canDrag;
    }

    /**
     * Returns the stored list reference itself, so a caller's edits change this bean; it is null
     * until setList is called or the list is filled from outside.
     */
    public List<ServerDetailsSonBean> getList() {
        return list;
    }

    public boolean isShowList() {
        return showList;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public int getType() {
        return type;
    }

    public long getDao_groups_id() {
        return dao_groups_id;
    }

    public long getId() {
        return id;
    }

    public String getDao_groups_name() {
        return dao_groups_name;
    }

    public String getDaoIcon() {
        return daoIcon;
    }

    public String getDaoName() {
        return daoName;
    }

    public void setCanDrag(boolean canDrag) {
        this.canDrag = canDrag;
    }

    public void setDaoIcon(String daoIcon) {
        this.daoIcon = daoIcon;
    }

    public void setDaoName(String daoName) {
        this.daoName = daoName;
    }

    public void setDao_groups_id(long dao_groups_id) {
        this.dao_groups_id = dao_groups_id;
    }

    public void setDao_groups_name(String dao_groups_name) {
        this.dao_groups_name = dao_groups_name;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setList(List<ServerDetailsSonBean> list) {
        this.list = list;
    }

    public void setShowList(boolean showList) {
        this.showList = showList;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIcon() {
        return daoIcon;
    }

    public String getName() {
        return daoName;
    }

    public String getTitle() {
        return dao_groups_name;
    }

    public boolean isDraggable() {
        return canDrag;
    }
}
