/*
 * Serializable container of three lists of DaoHomeBean; each getter returns the stored list
 * reference itself, null if never filled.
 */
package com.ixrovio.metastar.bean;

import java.io.Serializable;
import java.util.List;

public class DaoStoreBean implements Serializable {
    private List<DaoHomeBean> bot;
    private List<DaoHomeBean> nft;
    private List<DaoHomeBean> pass;

    public List<DaoHomeBean> getBot() {
        return bot;
    }

    public List<DaoHomeBean> getNft() {
        return nft;
    }

    public List<DaoHomeBean> getPass() {
        return pass;
    }
}
