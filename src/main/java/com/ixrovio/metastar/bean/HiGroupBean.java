/*
 * Group entry with id, name and a list of AiSubscriptionBean, plus two view flags for title and
 * list.
 */
package com.ixrovio.metastar.bean;

import java.util.List;

public class HiGroupBean {
    private long group_id;
    private String group_name;
    private List<AiSubscriptionBean> list;

    private boolean showTitle;
    private boolean showList;

    {
        // Set in an instance initializer so every new object starts with both flags true instead
        // of the default false.
        showTitle = true;
        showList = true;
    }

    public long getGroupId() {
        return group_id;
    }

    public String getGroupName() {
        return group_name;
    }

    public List<AiSubscriptionBean> getList() {
        return list;
    }

    public boolean isShowList() {
        return showList;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public void setShowList(boolean showList) {
        this.showList = showList;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }
}
