/*
 * Paged ranking request for one work: getApi gives the path, and page, limit and works_id, filled
 * through chained setters, go out as parameters.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 抢星榜单
 */
public class RankListApi implements IRequestApi {

    @Override
    @NonNull
    public String getApi() {
        return "v3.collectWorks/gluttonousToplist";
    }

    private int page;
    private int limit;
    /**
     * A long, so ids beyond the int range pass intact; it stays 0 if setWorksId is skipped.
     */
    private long works_id;

    public RankListApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public RankListApi setPage(int page) {
        this.page = page;
        return this;
    }

    public RankListApi setWorksId(long works_id) {
        this.works_id = works_id;
        return this;
    }


}
