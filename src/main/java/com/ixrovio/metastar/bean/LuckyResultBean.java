/*
 * Holds three lists that are set and read together: two of CollectionDisplaybean and one of
 * BlindBoxSmallAdapter objects. Setters store the given list reference itself, so later changes to
 * that list show here.
 */
package com.ixrovio.metastar.bean;

import app.adapter.BlindBoxSmallAdapter;

import java.util.List;

public class LuckyResultBean   {
    private List<CollectionDisplaybean> threeBeans;
    private List<CollectionDisplaybean> twoBeans;
    /**
     * Null until setSmallAdapters is called; check it before iterating.
     */
    private List<BlindBoxSmallAdapter> smallAdapters;

    public List<BlindBoxSmallAdapter> getSmallAdapters() {
        return smallAdapters;
    }

    public List<CollectionDisplaybean> getThreeBeans() {
        return threeBeans;
    }

    public List<CollectionDisplaybean> getTwoBeans() {
        return twoBeans;
    }

    public void setSmallAdapters(List<BlindBoxSmallAdapter> smallAdapters) {
        this.smallAdapters = smallAdapters;
    }

    public void setThreeBeans(List<CollectionDisplaybean> threeBeans) {
        this.threeBeans = threeBeans;
    }

    public void setTwoBeans(List<CollectionDisplaybean> twoBeans) {
        this.twoBeans = twoBeans;
    }
}
