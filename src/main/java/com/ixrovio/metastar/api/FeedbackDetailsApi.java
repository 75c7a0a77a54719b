/*
 * Looks up one feedback entry by its long id at the v1 feedback info endpoint; the id setter
 * returns this.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class FeedbackDetailsApi implements IRequestApi {

    private long id;

    public FeedbackDetailsApi setId(long id) {
        this.id = id;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v1.feedback/info";
    }
}
