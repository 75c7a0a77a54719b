/*
 * Parameters for a paged vote list of one dao: page and limit choose the slice, list_type is
 * passed as a free string, and getApi names the v4 list endpoint. The setters chain, and ints
 * never set stay 0.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class DaoVoteListApi implements IRequestApi {

    private long dao_id;
    private int limit;
    private String list_type;
    private int page;

    public DaoVoteListApi setDaoId(long dao_id) {
        this.dao_id = dao_id;
        return this;
    }

    public DaoVoteListApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public DaoVoteListApi setListType(String list_type) {
        this.list_type = list_type;
        return this;
    }

    public DaoVoteListApi setPage(int page) {
        this.page = page;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v4.daoVote/list";
    }

}
