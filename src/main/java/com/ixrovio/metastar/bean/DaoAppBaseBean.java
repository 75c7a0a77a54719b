/*
 * Splits DaoAppBean entries into two read-only lists, daily_app and other_app, each null until
 * filled.
 */
package com.ixrovio.metastar.bean;

import java.util.List;

public class DaoAppBaseBean {

    private List<DaoAppBean> daily_app;
    private List<DaoAppBean> other_app;


    public List<DaoAppBean> getDaily_app() {
        return daily_app;
    }

    public List<DaoAppBean> getOther_app() {
        return other_app;
    }
}
