/*
 * Requests one vote's info at the v4 vote info endpoint named by getApi. The dao id and the vote
 * id are the only parameters, and both are set by chained setters.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class DaoVoteDetailsApi implements IRequestApi {

    private long dao_id;
    private long id;

    public DaoVoteDetailsApi setDaoId(long dao_id) {
        this.dao_id = dao_id;
        return this;
    }

    public DaoVoteDetailsApi setId(long id) {
        this.id = id;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v4.daoVote/info";
    }

}
