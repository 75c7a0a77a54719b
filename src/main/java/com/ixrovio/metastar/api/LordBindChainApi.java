/*
 * Calls v4.lordsHistory/bindDomainName with two longs, id and user_domain_id, each of which is 0
 * when its setter is skipped.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class LordBindChainApi implements IRequestApi {

    private long id;

    private long user_domain_id;



    public LordBindChainApi setId(long id) {
        this.id = id;
        return this;
    }

    public LordBindChainApi setUserDomainId(long userDomainId) {
        this.user_domain_id = userDomainId;
        return this;
    }

    @Override
    public @NonNull String getApi() {

        return "v4.lordsHistory/bindDomainName";
    }
}
