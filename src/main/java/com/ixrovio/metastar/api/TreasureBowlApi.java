/*
 * List request filtered by location and grouping: lng, lat, rows, page, icon_type and dao_id are
 * set through chained setters and sent as parameters to the path from getApi.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 活动列表
 */
public class TreasureBowlApi implements IRequestApi {

    @Override
    @NonNull
    public String getApi() {
        return "v1.Lottery/activityList";
    }

    /**
     * Coordinates are strings, so they go out in whatever precision and format the caller gives
     * them.
     */
    private String lng;
    private String lat;
    private int rows;
    private int page;
    /**
     * Null unless setIconType is called.
     */
    private String icon_type;
    /**
     * A long that stays 0 when setDaoId is skipped.
     */
    private long dao_id;

    public TreasureBowlApi setDaoId(long dao_id) {
        this.dao_id = dao_id;
        return this;
    }

    public TreasureBowlApi setIconType(String icon_type) {
        this.icon_type = icon_type;
        return this;
    }

    public TreasureBowlApi setLat(String lat) {
        this.lat = lat;
        return this;
    }

    public TreasureBowlApi setLng(String lng) {
        this.lng = lng;
        return this;
    }

    public TreasureBowlApi setPage(int page) {
        this.page = page;
        return this;
    }

    public TreasureBowlApi setRows(int rows) {
        this.rows = rows;
        return this;
    }
}
