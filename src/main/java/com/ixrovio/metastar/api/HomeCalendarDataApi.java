/*
 * Asks v5.userDaily/calendarData for a date range given as two strings; nothing here checks their
 * format or that the start precedes the end, so callers must supply both consistently.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class HomeCalendarDataApi implements IRequestApi {

    private String end_date;

    private String start_date;



    public HomeCalendarDataApi setEndDate(String endDate) {
        this.end_date = endDate;
        return this;
    }

    public HomeCalendarDataApi setStartDate(String startDate) {
        this.start_date = startDate;
        return this;
    }

    @Override
    public @NonNull String getApi() {

        return "v5.userDaily/calendarData";
    }
}
