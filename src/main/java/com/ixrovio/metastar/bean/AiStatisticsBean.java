/*
 * Groups an AiPowerStatisticsBean and an AiSubscribeStatisticsBean. getCalculation and
 * getSubscribe return the same objects as getPowerStatistics and getSubscribeStatistics, so either
 * pair can be used, and both return null when a part was never set.
 */
package com.ixrovio.metastar.bean;

public class AiStatisticsBean {

    private AiPowerStatisticsBean power_statistics;
    private AiSubscribeStatisticsBean subscribe_statistics;

    public AiPowerStatisticsBean getPowerStatistics() {
        return power_statistics;
    }

    public AiSubscribeStatisticsBean getSubscribeStatistics() {
        return subscribe_statistics;
    }

    public AiPowerStatisticsBean getCalculation() {
        return power_statistics;
    }

    public AiSubscribeStatisticsBean getSubscribe() {
        return subscribe_statistics;
    }
}
