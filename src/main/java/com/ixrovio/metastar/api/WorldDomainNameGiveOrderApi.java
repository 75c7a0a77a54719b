/*
 * Request for v3.userDomainName/giveOrder, keyed by a long id and an int is_world flag. Both
 * fields hold 0 until their chained setters run, and 0 is what gets sent if a setter is skipped.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class WorldDomainNameGiveOrderApi implements IRequestApi {

    private long id;

    public WorldDomainNameGiveOrderApi setId(long id) {
        this.id = id;
        return this;
    }

    private int is_world;

    public WorldDomainNameGiveOrderApi setIsWorld(int isWorld) {
        this.is_world = isWorld;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v3.userDomainName/giveOrder";
    }
}
