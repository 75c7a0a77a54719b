/*
 * Request for v4.yuan/offLine that sends one id, set through the chained setId and 0 if never set.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class AiOffLineApi implements IRequestApi {
    private long id;

    @Override
    @NonNull
    public String getApi() {
        return "v4.yuan/offLine";
    }

    public AiOffLineApi setId(long id) {
        this.id = id;
        return this;
    }
}
