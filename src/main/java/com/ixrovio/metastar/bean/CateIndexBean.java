/*
 * Groups thirty lists of CateBean rows, one per key such as platform, dao_type or yuan_tags. Every
 * list has a getter and none has a setter, so the lists can be filled from outside only by
 * reflection. Each list uses the same CateBean row type, so which of its fields a row fills
 * depends on the list it came from.
 */
package com.ixrovio.metastar.bean;

import java.util.List;

public class CateIndexBean {
    /**
     * list is the only field with two getters, getCateList and getList, which return the same
     * reference.
     */
    private List<CateBean> list;
    /**
     * Any list never filled stays null, not empty, so callers must check for null before iterating
     * or calling size().
     */
    private List<CateBean> ai_upgrade;


    private List<CateBean> baidu;
    private List<CateBean> cast_nft_price;
    private List<CateBean> cert_type;
    private List<CateBean> company_wechat_open;
    private List<CateBean> complaint_type;
    private List<CateBean> daerwen_open;
    private List<CateBean> dafenqi_open;
    private List<CateBean> dafenqi_point;
    private List<CateBean> dao_open;
    private List<CateBean> dao_type;
    private List<CateBean> digit_assets_type;
    private List<CateBean> feedback_type;
    private List<CateBean> flash_trades;
    private List<CateBean> give_nft_price;
    private List<CateBean> lottery_icon_type;
    /**
     * Lists such as meta_rmb and the price lists hold CateBean rows like the rest; a reader of
     * yuan_a_price uses the same getters as a reader of dao_type.
     */
    private List<CateBean> meta_rmb;
    private List<CateBean> pattern_type;
    private List<CateBean> platform;
    private List<CateBean> top_domain_name;
    private List<CateBean> user_data_cast_type;
    private List<CateBean> user_file_space_price;
    private List<CateBean> user_file_type;
    private List<CateBean> yuan;
    private List<CateBean> yuan_a_price;
    private List<CateBean> yuan_c_price;
    private List<CateBean> yuan_mode;
    private List<CateBean> yuan_retail;
    private List<CateBean> yuan_tags;

    /**
     * Each getter returns the stored list, not a copy, so adding to it changes what every later
     * caller sees.
     */
    public List<CateBean> getYuan_retail() {
        return yuan_retail;
    }

    public List<CateBean> getYuan_tags() {
        return yuan_tags;
    }

    public List<CateBean> getPlatform() {
        return platform;
    }

    public List<CateBean> getLottery_icon_type() {
        return lottery_icon_type;
    }

    public List<CateBean> getDaerwen_open() {
        return daerwen_open;
    }

    public List<CateBean> getBaidu() {
        return baidu;
    }

    public List<CateBean> getDafenqi_point() {
        return dafenqi_point;
    }

    public List<CateBean> getDigit_assets_type() {
        return digit_assets_type;
    }

    public List<CateBean> getYuan_mode() {
        return yuan_mode;
    }

    public List<CateBean> getFlash_trades() {
        return flash_trades;
    }

    public List<CateBean> getTop_domain_name() {
        return top_domain_name;
    }

    public List<CateBean> getPattern_type() {
        return pattern_type;
    }

    public List<CateBean> getGive_nft_price() {
        return give_nft_price;
    }

    public List<CateBean> getYuan_a_price() {
        return yuan_a_price;
    }

    public List<CateBean> getDao_type() {
        return dao_type;
    }

    public List<CateBean> getCompany_wechat_open() {
        return company_wechat_open;
    }

    public List<CateBean> getDao_open() {
        return dao_open;
    }

    public List<CateBean> getYuan_c_price() {
        return yuan_c_price;
    }

    public List<CateBean> getCert_type() {
        return cert_type;
    }

    public List<CateBean> getComplaint_type() {
        return complaint_type;
    }

    public List<CateBean> getUser_data_cast_type() {
        return user_data_cast_type;
    }

    public List<CateBean> getUser_file_type() {
        return user_file_type;
    }

    public List<CateBean> getCast_nft_price() {
        return cast_nft_price;
    }

    public List<CateBean> getMeta_rmb() {
        return meta_rmb;
    }

    public List<CateBean> getFeedback_type() {
        return feedback_type;
    }

    public List<CateBean> getYuan() {
        return yuan;
    }

    public List<CateBean> getUser_file_space_price() {
        return user_file_space_price;
    }

    public List<CateBean> getDafenqi_open() {
        return dafenqi_open;
    }

    public List<CateBean> getAi_upgrade() {
        return ai_upgrade;
    }

    public List<CateBean> getCateList() {
        return list;
    }

    public List<CateBean> getList() {
        return list;
    }
}
