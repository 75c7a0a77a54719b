/*
 * Pairs a list of DaoBotBean entries with three read-only strings, baidu_appid, baidu_ak and
 * baidu_sk; the list is null until filled.
 */
package com.ixrovio.metastar.bean;

import java.util.List;

public class DaoBotAllBean {

    private String baidu_appid;
    private String baidu_ak;
    private String baidu_sk;
    private List<DaoBotBean> bot;

    public String getBaidu_appid() {
        return baidu_appid;
    }

    public String getBaidu_ak() {
        return baidu_ak;
    }

    public String getBaidu_sk() {
        return baidu_sk;
    }

    public List<DaoBotBean> getBot() {
        return bot;
    }


}
