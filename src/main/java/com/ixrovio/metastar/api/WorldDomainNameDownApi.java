/*
 * Describes one request to v3.userDomainName/downDomainName. The HTTP library sends the private
 * fields as parameters under their own snake_case names, and chained setters fill those fields
 * first.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class WorldDomainNameDownApi implements IRequestApi {

    private long id;

    public WorldDomainNameDownApi setId(long id) {
        this.id = id;
        return this;
    }

    private int is_world;

    public WorldDomainNameDownApi setIsWorld(int isWorld) {
        this.is_world = isWorld;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v3.userDomainName/downDomainName";
    }
}
