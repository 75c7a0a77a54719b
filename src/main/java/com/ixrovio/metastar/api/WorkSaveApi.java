/*
 * Order save request: guid, id, lat, lng, parent_node_id and star_code are set through chained
 * setters and sent as parameters to the path from getApi.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 领取星星码
 */
public class WorkSaveApi implements IRequestApi {

    @Override
    @NonNull
    public String getApi() {
        return "v2.order/save";
    }

    /**
     * Stays null unless setGuid runs.
     */
    private String guid;
    private long id;
    /**
     * Coordinates are strings, sent in whatever format the caller passes.
     */
    private String lat;
    private String lng;
    /**
     * A String, unlike the long id, so it is sent as the caller's exact text.
     */
    private String parent_node_id;
    private String star_code;

    public WorkSaveApi setGuid(String guid) {
        this.guid = guid;
        return this;
    }

    public WorkSaveApi setId(long id) {
        this.id = id;
        return this;
    }

    public WorkSaveApi setLat(String lat) {
        this.lat = lat;
        return this;
    }

    public WorkSaveApi setLng(String lng) {
        this.lng = lng;
        return this;
    }

    public WorkSaveApi setParentNodeId(String parent_node_id) {
        this.parent_node_id = parent_node_id;
        return this;
    }

    public WorkSaveApi setStarCode(String star_code) {
        this.star_code = star_code;
        return this;
    }
}
