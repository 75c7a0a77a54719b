/*
 * Request for v4.yuan/donate carrying yuan_user_id and collect_id, each set through a chained
 * setter.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class AiDonateApi implements IRequestApi {
    private long yuan_user_id;
    private long collect_id;

    @Override
    @NonNull
    public String getApi() {
        return "v4.yuan/donate";
    }

    public AiDonateApi setYuanUserId(long yuanUserId) {
        this.yuan_user_id = yuanUserId;
        return this;
    }

    public AiDonateApi setCollectId(long collectId) {
        this.collect_id = collectId;
        return this;
    }

    /**
     * Writes the same collect_id field as setCollectId, so whichever of the two is called last
     * decides the value sent.
     */
    public AiDonateApi setSystemBookId(long systemBookId) {
        this.collect_id = systemBookId;
        return this;
    }
}
