package com.ixrovio.metastar.bean;

import java.io.Serializable;
import java.util.List;

public class WorldDomainNamePayBean implements Serializable {

    private List<CateBean> list;
    private String name;
    /**
     * price is a string that is never parsed here. The elements of list are serialized together
     * with the bean.
     */
    private String price;
    private String subtitle;

    public List<CateBean> getList() {
        return list;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
