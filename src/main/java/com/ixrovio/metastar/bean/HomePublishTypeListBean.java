/*
 * Holds two lists of publish types, ai_list and list, each returned by reference.
 */
package com.ixrovio.metastar.bean;

import java.util.List;

public class HomePublishTypeListBean {
    private List<HomePublishTypeBean> ai_list;
    private List<HomePublishTypeBean> list;

    public List<HomePublishTypeBean> getAi_list() {
        return ai_list;
    }

    public List<HomePublishTypeBean> getList() {
        return list;
    }
}
