/*
 * Request that settles a DAO's balance for a given amount; sle_money is a String, so an amount
 * such as "12.50" is sent with the caller's exact formatting.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * @describe DAO余额结算
 */
public class DaoSettlementApi implements IRequestApi {

    private long dao_id;
    private String sle_money;

    public DaoSettlementApi setDaoId(long daoId) {
        this.dao_id = daoId;
        return this;
    }

    public DaoSettlementApi setSleMoney(String sleMoney) {
        this.sle_money = sleMoney;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v4.daoBalance/settlement";
    }
}
