/*
 * Fetches the paged issue list of one dao: dao_id picks the dao, and limit with page picks the
 * slice. All three are set by chained setters and are 0 when unset.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class DaoIssuedListApi implements IRequestApi {

    private long dao_id;
    private int limit;
    private int page;

    public DaoIssuedListApi setDaoId(long dao_id) {
        this.dao_id = dao_id;
        return this;
    }

    public DaoIssuedListApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public DaoIssuedListApi setPage(int page) {
        this.page = page;
        return this;
    }

    @Override
    public @NonNull
    String getApi() {
        return "v5.dao/issueList";
    }
}
