/*
 * Filtered, paged listing at v1.collectWorks/listWorks. A dao id, a user domain id, a keyword and
 * a pattern type narrow the results, while limit and page pick the slice. Every setter returns
 * this for chaining.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class MyTreasureCaveApi implements IRequestApi {

    private long dao_id;
    /**
     * The two string filters stay null until set, while the numeric fields start at 0.
     */
    private String keyword;
    private int limit;
    private int page;
    private String pattern_type;
    private long user_domain_id;

    public MyTreasureCaveApi setDaoId(long dao_id) {
        this.dao_id = dao_id;
        return this;
    }

    public MyTreasureCaveApi setKeyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public MyTreasureCaveApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public MyTreasureCaveApi setPage(int page) {
        this.page = page;
        return this;
    }

    public MyTreasureCaveApi setPatternType(String pattern_type) {
        this.pattern_type = pattern_type;
        return this;
    }

    public MyTreasureCaveApi setUserDomainId(long user_domain_id) {
        this.user_domain_id = user_domain_id;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v1.collectWorks/listWorks";
    }
}
