/*
 * Serializable, read-only group of CateBean items, with a name and a right_text label, all exposed
 * through getters.
 */
package com.ixrovio.metastar.bean;

import java.io.Serializable;
import java.util.List;

public class WorldDomainNameHistoryGetBean implements Serializable {

    private List<CateBean> list;
    private String name;
    private String right_text;

    public List<CateBean> getList() {
        return list;
    }

    public String getName() {
        return name;
    }

    public String getRight_text() {
        return right_text;
    }
}
