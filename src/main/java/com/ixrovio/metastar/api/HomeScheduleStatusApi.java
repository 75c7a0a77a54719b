/*
 * Asks v4.schedule/calendarData for a date range held as two strings. It shares its fields with
 * HomeReadApi but targets the v4 schedule calendar path rather than the v5 daily one.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class HomeScheduleStatusApi implements IRequestApi {

    private String end_date;

    private String start_date;



    public HomeScheduleStatusApi setEndDate(String endDate) {
        this.end_date = endDate;
        return this;
    }

    public HomeScheduleStatusApi setStartDate(String startDate) {
        this.start_date = startDate;
        return this;
    }

    @Override
    public @NonNull String getApi() {

        return "v4.schedule/calendarData";
    }
}
