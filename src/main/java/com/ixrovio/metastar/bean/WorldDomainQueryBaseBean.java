/*
 * Groups two WorldDomainNameQueryBean lists, recommendRes and searchRes, each returned as the
 * stored list itself.
 */
package com.ixrovio.metastar.bean;

import java.util.List;

public class WorldDomainQueryBaseBean {

    private List<WorldDomainNameQueryBean> recommendRes;
    private List<WorldDomainNameQueryBean> searchRes;

    public List<WorldDomainNameQueryBean> getRecommendRes() {
        return recommendRes;
    }

    public List<WorldDomainNameQueryBean> getSearchRes() {
        return searchRes;
    }
}
