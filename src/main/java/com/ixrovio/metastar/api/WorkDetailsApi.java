/*
 * Details request keyed by a long id, with a starCode string alongside; both are set through
 * setters that return this.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 作品详情
 */
public class WorkDetailsApi implements IRequestApi {

    @Override
    @NonNull
    public String getApi() {
        return "v1.Works/worksDetail";
    }

    private long id;
    /**
     * camelCase, unlike star_code in other requests; the field name is sent as written.
     */
    private String starCode;

    public WorkDetailsApi setId(long id) {
        this.id = id;
        return this;
    }

    public WorkDetailsApi setStarCode(String starCode) {
        this.starCode = starCode;
        return this;
    }
}
