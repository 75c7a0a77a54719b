/*
 * Builds the v3.userMetaRmb/metaToRmb request, passing the coin amount to convert as a String set
 * by one chained setter.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class BalanceExchangeApi implements IRequestApi {
    private String yuan_coin;

    @Override
    @NonNull
    public String getApi() {
        return "v3.userMetaRmb/metaToRmb";
    }

    public BalanceExchangeApi setYuanCoin(String yuanCoin) {
        this.yuan_coin = yuanCoin;
        return this;
    }
}
