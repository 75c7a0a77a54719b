/*
 * Carries a dao id, a vote id and an int status to the endpoint that getApi returns. The setters
 * chain, and because status is a primitive int, an unset status stays 0 rather than null.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class DaoVoteSupportApi implements IRequestApi {

    private long dao_id;
    private long id;
    private int status;

    public DaoVoteSupportApi setDaoId(long dao_id) {
        this.dao_id = dao_id;
        return this;
    }

    public DaoVoteSupportApi setId(long id) {
        this.id = id;
        return this;
    }

    public DaoVoteSupportApi setStatus(int status) {
        this.status = status;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v4.daoVote/details";
    }

}
