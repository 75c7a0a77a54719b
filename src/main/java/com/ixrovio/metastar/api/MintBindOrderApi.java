/*
 * Parameters for v3.UserDomainName/bindOrder: a collect code and an item id, tied to a user domain
 * id, each set by a chained setter.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class MintBindOrderApi implements IRequestApi {

    private String collect_code;
    /**
     * This field name is camelCase while the others use underscores, and since the field name is
     * the key, it goes out as itemId.
     */
    private long itemId;
    private long user_domain_id;

    public MintBindOrderApi setCollectCode(String collect_code) {
        this.collect_code = collect_code;
        return this;
    }

    public MintBindOrderApi setItemId(long itemId) {
        this.itemId = itemId;
        return this;
    }

    public MintBindOrderApi setUserDomainId(long user_domain_id) {
        this.user_domain_id = user_domain_id;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v3.UserDomainName/bindOrder";
    }
}
