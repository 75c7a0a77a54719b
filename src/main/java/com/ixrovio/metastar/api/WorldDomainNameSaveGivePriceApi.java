/*
 * Saves a transfer price at v3.userDomainName/saveGivePrice for a record id and an is_world flag.
 * give_price is held as a String, so the caller's text goes out without any numeric parsing here.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class WorldDomainNameSaveGivePriceApi implements IRequestApi {

    private String give_price;

    public WorldDomainNameSaveGivePriceApi setGivePrice(String givePrice) {
        this.give_price = givePrice;
        return this;
    }

    private long id;

    public WorldDomainNameSaveGivePriceApi setId(long id) {
        this.id = id;
        return this;
    }

    private int is_world;

    public WorldDomainNameSaveGivePriceApi setIsWorld(int isWorld) {
        this.is_world = isWorld;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v3.userDomainName/saveGivePrice";
    }
}
