/*
 * Serializable named group of FlowBean entries; getList returns the stored list itself.
 */
package com.ixrovio.metastar.bean;

import java.io.Serializable;
import java.util.List;

public class FlowParBean implements Serializable {
    private List<FlowBean> list;
    private String name;

    public List<FlowBean> getList() {
        return list;
    }

    public String getName() {
        return name;
    }
}
