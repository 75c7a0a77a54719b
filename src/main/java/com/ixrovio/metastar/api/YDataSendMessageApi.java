/*
 * Sends a goods message into a chat channel through v4.goods/sendGoodsMessage using a goods id and
 * a channel id. Two setters fill the channel id.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * desc : YDATA: 发送商品消息
 */
public class YDataSendMessageApi implements IRequestApi {

    private String easemob_channel_id;
    public YDataSendMessageApi setEasemobChannelId(String easemobChannelId) {
        this.easemob_channel_id = easemobChannelId;
        return this;
    }

    private String goods_id;
    public YDataSendMessageApi setGoodsId(String goodsId) {
        this.goods_id = goodsId;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v4.goods/sendGoodsMessage";
    }

    /**
     * Writes easemob_channel_id, like setEasemobChannelId, so the later of the two calls sets the
     * channel that is sent.
     */
    public YDataSendMessageApi setChannelId(String channelId) {
        this.easemob_channel_id = channelId;
        return this;
    }
}
