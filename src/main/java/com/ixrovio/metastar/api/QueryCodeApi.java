/*
 * Carries a single star code to the query endpoint; setStarCode stores it in star_code, and that
 * field name is the key it is sent under.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 查询星星码
 */
public class QueryCodeApi implements IRequestApi {

    @Override
    @NonNull
    public String getApi() {
        return "v2.starCode/query";
    }

    /**
     * Null until setStarCode runs.
     */
    private String star_code;

    public QueryCodeApi setStarCode(String star_code) {
        this.star_code = star_code;
        return this;
    }

}
