/*
 * Serializable holder of two WorldDomainNameMyBean lists, list and register, each returned as the
 * stored list object itself.
 */
package com.ixrovio.metastar.bean;

import java.io.Serializable;
import java.util.List;

public class WorldDomainNameMarketBean implements Serializable {

    private List<WorldDomainNameMyBean> list;
    private List<WorldDomainNameMyBean> register;

    public List<WorldDomainNameMyBean> getList() {
        return list;
    }

    public List<WorldDomainNameMyBean> getRegister() {
        return register;
    }
}
