/*
 * Fetches transfer records tied to one order number, which setOrderId stores as a String and which
 * stays null if never set.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * 获取转赠记录
 */
public class DaoGiftListApi implements IRequestApi {

    private String order_id;//订单号

    public DaoGiftListApi setOrderId(String order_id) {
        this.order_id = order_id;
        return this;
    }

    @Override
    public @NonNull
    String getApi() {
        return "v4.userFriend/giveNftList";
    }
}
