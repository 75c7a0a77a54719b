/*
 * Loads pages of v5.userDaily/friendList with the same fields as HomeRightsApi: paging, area code,
 * date, release-time anchor and slide direction. Unlike HomeApi it has no double_click or id
 * field, so those parameters cannot be sent from here.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class HomeFriendApi implements IRequestApi {

    private String area_code;

    private String date;

    private int limit;

    /**
     * near_release_time and date are plain strings passed through unchanged, so any format comes
     * from the caller.
     */
    private String near_release_time;

    private int page;

    private int slide_orientation;



    public HomeFriendApi setAreaCode(String areaCode) {
        this.area_code = areaCode;
        return this;
    }

    public HomeFriendApi setDate(String date) {
        this.date = date;
        return this;
    }

    public HomeFriendApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public HomeFriendApi setNearReleaseTime(String nearReleaseTime) {
        this.near_release_time = nearReleaseTime;
        return this;
    }

    public HomeFriendApi setPage(int page) {
        this.page = page;
        return this;
    }

    public HomeFriendApi setSlideOrientation(int slideOrientation) {
        this.slide_orientation = slideOrientation;
        return this;
    }

    @Override
    public @NonNull String getApi() {

        return "v5.userDaily/friendList";
    }
}
