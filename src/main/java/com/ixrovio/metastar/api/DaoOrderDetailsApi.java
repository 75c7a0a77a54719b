/*
 * Request for one goods item's details; the goods id is held as a String, so it stays null, not 0,
 * when unset.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * @describe DAO商品详情
 */
public class DaoOrderDetailsApi implements IRequestApi {

    private String goods_id;

    public DaoOrderDetailsApi setGoodsId(String goodsId) {
        this.goods_id = goodsId;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v4.Goods/goodsDetail";
    }
}
