/*
 * Requests pages of v5.userDaily/castList with paging, area code, date, release-time anchor and
 * slide direction, the same six fields as HomeFriendApi. Nothing in code links the two classes, so
 * a field added to one is not added to the other.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class HomeRightsApi implements IRequestApi {

    private String area_code;

    private String date;

    private int limit;

    private String near_release_time;

    private int page;

    /**
     * An int with no range check here, so any value the caller passes is kept as given.
     */
    private int slide_orientation;



    public HomeRightsApi setAreaCode(String areaCode) {
        this.area_code = areaCode;
        return this;
    }

    public HomeRightsApi setDate(String date) {
        this.date = date;
        return this;
    }

    public HomeRightsApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public HomeRightsApi setNearReleaseTime(String nearReleaseTime) {
        this.near_release_time = nearReleaseTime;
        return this;
    }

    public HomeRightsApi setPage(int page) {
        this.page = page;
        return this;
    }

    public HomeRightsApi setSlideOrientation(int slideOrientation) {
        this.slide_orientation = slideOrientation;
        return this;
    }

    @Override
    public @NonNull String getApi() {

        return "v5.userDaily/castList";
    }
}
