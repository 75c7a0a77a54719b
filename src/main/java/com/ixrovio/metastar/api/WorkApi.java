/*
 * Paged list request with filters: polymerize_alias, lng, lat, rows, page, dao_id and title are
 * set through chained setters and sent as parameters to the path from getApi.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 归属列表
 */
public class WorkApi implements IRequestApi {

    @Override
    @NonNull
    public String getApi() {
        return "v1.Works/worksList";
    }

    /**
     * Any string field left unset stays null, and any number stays 0.
     */
    private String polymerize_alias;
    /**
     * Coordinates are strings, sent in the caller's own format.
     */
    private String lng;
    private String lat;
    private int rows;
    private int page;
    private long dao_id;
    /**
     * Free-text filter, sent as given.
     */
    private String title;

    public WorkApi setDaoId(long dao_id) {
        this.dao_id = dao_id;
        return this;
    }

    public WorkApi setLat(String lat) {
        this.lat = lat;
        return this;
    }

    public WorkApi setLng(String lng) {
        this.lng = lng;
        return this;
    }

    public WorkApi setPage(int page) {
        this.page = page;
        return this;
    }

    public WorkApi setPolymerizeAlias(String polymerize_alias) {
        this.polymerize_alias = polymerize_alias;
        return this;
    }

    public WorkApi setRows(int rows) {
        this.rows = rows;
        return this;
    }

    public WorkApi setTitle(String title) {
        this.title = title;
        return this;
    }
}
