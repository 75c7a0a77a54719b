/*
 * Fetches a paged dao list, filtered by keywords and by relate_dao_id, with page and rows
 * controlling the paging.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class DaoHomeApi implements IRequestApi {

    private String keywords;//关键词
    private int page;//页码
    private long relate_dao_id;//关联授权id
    /**
     * Uses rows for page size where other requests in this package use limit; unset it stays 0, as
     * does page.
     */
    private int rows;//显示的行数

    public DaoHomeApi setKeywords(String keywords) {
        this.keywords = keywords;
        return this;
    }

    public DaoHomeApi setPage(int page) {
        this.page = page;
        return this;
    }

    public DaoHomeApi setRelateDaoId(long relate_dao_id) {
        this.relate_dao_id = relate_dao_id;
        return this;
    }

    public DaoHomeApi setRows(int rows) {
        this.rows = rows;
        return this;
    }

    @Override
    public @NonNull
    String getApi() {
        return "v4.MetaDao/list";
    }
}
