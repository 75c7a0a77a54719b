/*
 * Fetches one seller-show entry from v4.userDataCast/info. Both goods_id and id are Strings,
 * passed through unchanged from their chained setters.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * desc : YData: 卖家秀详情
 */
public class YDataCastDetailsApi implements IRequestApi {

    private String goods_id;

    public YDataCastDetailsApi setGoodsId(String goodsId) {
        this.goods_id = goodsId;
        return this;
    }

    private String id;

    public YDataCastDetailsApi setId(String id) {
        this.id = id;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v4.userDataCast/info";
    }
}
