/*
 * Fetches pages of v5.userDaily/list, combining paging (limit, page) with an area code, a date, a
 * release-time anchor, a slide direction, a double_click value and an id. HomeFriendApi and
 * HomeRightsApi repeat the same paging and anchor fields, differing only in endpoint and in
 * lacking double_click and id.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class HomeApi implements IRequestApi {

    /**
     * area_code is a String here but an int in HomePublishApi, so a value cannot move between the
     * two without conversion.
     */
    private String area_code;

    private String date;

    private int double_click;

    private long id;

    private int limit;

    private String near_release_time;

    private int page;

    private int slide_orientation;



    public HomeApi setAreaCode(String areaCode) {
        this.area_code = areaCode;
        return this;
    }

    public HomeApi setDate(String date) {
        this.date = date;
        return this;
    }

    public HomeApi setDoubleClick(int doubleClick) {
        this.double_click = doubleClick;
        return this;
    }

    public HomeApi setId(long id) {
        this.id = id;
        return this;
    }

    public HomeApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public HomeApi setNearReleaseTime(String nearReleaseTime) {
        this.near_release_time = nearReleaseTime;
        return this;
    }

    public HomeApi setPage(int page) {
        this.page = page;
        return this;
    }

    public HomeApi setSlideOrientation(int slideOrientation) {
        this.slide_orientation = slideOrientation;
        return this;
    }

    @Override
    public @NonNull String getApi() {

        return "v5.userDaily/list";
    }
}
