/*
 * Requests v5.userDaily/getDailyAi for one daily_id, which stays 0 if setDailyId is skipped.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class HomeGetNewDailyApi implements IRequestApi {

    private long daily_id;



    public HomeGetNewDailyApi setDailyId(long dailyId) {
        this.daily_id = dailyId;
        return this;
    }

    @Override
    public @NonNull String getApi() {

        return "v5.userDaily/getDailyAi";
    }
}
