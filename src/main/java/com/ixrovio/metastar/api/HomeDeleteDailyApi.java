/*
 * Deletes through v5.userDaily/delete using daily_id and extension_id; both are longs defaulting
 * to 0, so whichever one is not set still holds 0.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class HomeDeleteDailyApi implements IRequestApi {

    private long daily_id;

    private long extension_id;



    public HomeDeleteDailyApi setDailyId(long dailyId) {
        this.daily_id = dailyId;
        return this;
    }

    public HomeDeleteDailyApi setExtensionId(long extensionId) {
        this.extension_id = extensionId;
        return this;
    }

    @Override
    public @NonNull String getApi() {

        return "v5.userDaily/delete";
    }
}
