/*
 * Pairs two AiPowerStatisticsSonBean values, company_wx and dao; getQiwei returns the same
 * company_wx object as getCompanyWx.
 */
package com.ixrovio.metastar.bean;

public class AiPowerStatisticsBean {

    private AiPowerStatisticsSonBean company_wx;
    private AiPowerStatisticsSonBean dao;


    public AiPowerStatisticsSonBean getCompanyWx() {
        return company_wx;
    }

    public AiPowerStatisticsSonBean getDao() {
        return dao;
    }

    public AiPowerStatisticsSonBean getQiwei() {
        return company_wx;
    }
}
