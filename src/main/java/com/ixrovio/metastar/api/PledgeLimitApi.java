/*
 * Asks v1.works/pledgeLimit about one id, set through the chained setId.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class PledgeLimitApi implements IRequestApi {

    private long id;

    public PledgeLimitApi setId(long id) {
        this.id = id;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v1.works/pledgeLimit";
    }
}
