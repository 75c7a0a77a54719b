/*
 * Holds three groups of subscription statistics, dao_subscribe, generate_images and subscribe,
 * each a day, month and total triple. The extra getters are other names for the same three fields,
 * so nothing here computes a value.
 */
package com.ixrovio.metastar.bean;

/**
 * ai後台訂閱統計
 */
public class AiSubscribeStatisticsBean {
    private AiSubscribeStatisticsSonBean dao_subscribe;
    private AiSubscribeStatisticsSonBean generate_images;
    private AiSubscribeStatisticsSonBean subscribe;

    public AiSubscribeStatisticsSonBean getDao_subscribe() {
        return dao_subscribe;
    }

    public AiSubscribeStatisticsSonBean getGenerate_images() {
        return generate_images;
    }

    public AiSubscribeStatisticsSonBean getSubscribe() {
        return subscribe;
    }

    /**
     * getCommon and getSummary return subscribe, getDao returns dao_subscribe, and getImg and
     * getImage return generate_images; a field left null stays null under every name.
     */
    public AiSubscribeStatisticsSonBean getCommon() {
        return subscribe;
    }

    public AiSubscribeStatisticsSonBean getSummary() {
        return subscribe;
    }

    public AiSubscribeStatisticsSonBean getDao() {
        return dao_subscribe;
    }

    public AiSubscribeStatisticsSonBean getImg() {
        return generate_images;
    }

    public AiSubscribeStatisticsSonBean getImage() {
        return generate_images;
    }
}
