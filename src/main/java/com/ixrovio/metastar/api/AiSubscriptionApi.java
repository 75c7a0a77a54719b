/*
 * Builds the v5.yuanOrder/subscribe request from a dao id, a target user id, a subscription
 * length, a payment type and a channel id. Each setter stores one value and returns this, so a
 * caller can chain them in any order before the object is passed to the HTTP layer.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class AiSubscriptionApi implements IRequestApi {
    private long dao_id;
    private long to_yuan_user_id;
    /**
     * Kept as a String rather than a number, so the caller's text is stored unchanged.
     */
    private String subscribe_day;
    private int pay_type;
    private long channels_id;
    @Override
    @NonNull
    public String getApi() {
        return "v5.yuanOrder/subscribe";
    }

    public AiSubscriptionApi setDaoId(long daoId) {
        this.dao_id = daoId;
        return this;
    }

    public AiSubscriptionApi setToYuanUserId(long toYuanUserId) {
        this.to_yuan_user_id = toYuanUserId;
        return this;
    }

    public AiSubscriptionApi setSubscribeDay(String subscribeDay) {
        this.subscribe_day = subscribeDay;
        return this;
    }

    public AiSubscriptionApi setPayType(int payType) {
        this.pay_type = payType;
        return this;
    }

    public AiSubscriptionApi setChannelsId(long channelsId) {
        this.channels_id = channelsId;
        return this;
    }
}
