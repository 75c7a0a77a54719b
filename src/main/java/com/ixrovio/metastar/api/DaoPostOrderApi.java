/*
 * Paged request for goods the user has published, filtered by goods_status. goods_status, page and
 * rows all default to 0 until their chaining setters are called, and getApi supplies the fixed
 * path.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * @describe 我发布的DAO商品
 */
public class DaoPostOrderApi implements IRequestApi {

    private int goods_status;
    private int page;
    private int rows;

    public DaoPostOrderApi setGoodsStatus(int goodsStatus) {
        this.goods_status = goodsStatus;
        return this;
    }

    public DaoPostOrderApi setPage(int page) {
        this.page = page;
        return this;
    }

    public DaoPostOrderApi setRows(int rows) {
        this.rows = rows;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v4.goods/myPublishGoods";
    }
}
