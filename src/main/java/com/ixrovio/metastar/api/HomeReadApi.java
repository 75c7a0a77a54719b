/*
 * Sends a start date and an end date as strings to v4.schedule/read; its fields match
 * HomeCalendarDataApi and HomeScheduleStatusApi, and only the endpoint differs.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class HomeReadApi implements IRequestApi {

    private String end_date;

    private String start_date;



    public HomeReadApi setEndDate(String endDate) {
        this.end_date = endDate;
        return this;
    }

    public HomeReadApi setStartDate(String startDate) {
        this.start_date = startDate;
        return this;
    }

    @Override
    public @NonNull String getApi() {

        return "v4.schedule/read";
    }
}
