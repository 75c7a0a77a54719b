/*
 * Fetches one record by its long id from the v3 entityWorksSend info endpoint; an unset id stays
 * 0.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class ExpressCabinetDetailsApi implements IRequestApi {
    private long id;

    public ExpressCabinetDetailsApi setId(long id) {
        this.id = id;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v3.entityWorksSend/info";
    }
}
