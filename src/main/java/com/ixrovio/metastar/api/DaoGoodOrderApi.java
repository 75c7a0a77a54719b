/*
 * Saves state flags for one of the user's published goods, picked by goods_id, with is_delete and
 * is_online set by chained setters.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class DaoGoodOrderApi implements IRequestApi {

    private long goods_id;
    private int is_delete;
    private int is_online;

    public DaoGoodOrderApi setGoodsId(long goods_id) {
        this.goods_id = goods_id;
        return this;
    }

    public DaoGoodOrderApi setIsDelete(int is_delete) {
        this.is_delete = is_delete;
        return this;
    }

    public DaoGoodOrderApi setIsOnline(int is_online) {
        this.is_online = is_online;
        return this;
    }

    @Override
    public @NonNull
    String getApi() {
        return "v4.goods/saveMyPublishGoods";
    }

    /**
     * Writes is_online, the same field as setIsOnline, so only the last of the two calls counts.
     */
    public DaoGoodOrderApi setStatus(int status) {
        this.is_online = status;
        return this;
    }
}
