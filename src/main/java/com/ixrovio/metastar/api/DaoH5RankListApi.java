/*
 * Fetches a paged rank list for one dao app, using String ids and int paging fields set through
 * chained setters.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class DaoH5RankListApi implements IRequestApi {

    private String dao_app_id;
    private String dao_id;
    /**
     * limit and page are plain ints with no check here, so left unset they stay 0.
     */
    private int limit;
    private int page;

    public DaoH5RankListApi setDaoAppId(String dao_app_id) {
        this.dao_app_id = dao_app_id;
        return this;
    }

    public DaoH5RankListApi setDaoId(String dao_id) {
        this.dao_id = dao_id;
        return this;
    }

    public DaoH5RankListApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public DaoH5RankListApi setPage(int page) {
        this.page = page;
        return this;
    }

    @Override
    public @NonNull
    String getApi() {
        return "v4.evidence/rankList";
    }
}
