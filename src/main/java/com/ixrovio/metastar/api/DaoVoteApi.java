/*
 * Collects the nine values that the v4 vote-creation endpoint receives, set through chained
 * setters that each store one field and return this. Most ids are long, while the identity id, end
 * time and payee money travel as strings, so the caller formats them before setting them. Numeric
 * fields never set stay 0 and string fields stay null.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class DaoVoteApi implements IRequestApi {

    private long dao_id;
    private String dao_identity_id;
    private long dao_treaty_id;
    private String describe;
    private String end_time;
    private int mode;
    /**
     * Kept as a string, so the amount reaches the request exactly as the caller wrote it, with no
     * floating-point rounding on the way.
     */
    private String payee_money;
    private long payee_uid;
    private int type;

    public DaoVoteApi setDaoId(long dao_id) {
        this.dao_id = dao_id;
        return this;
    }

    public DaoVoteApi setDaoIdentityId(String dao_identity_id) {
        this.dao_identity_id = dao_identity_id;
        return this;
    }

    public DaoVoteApi setDaoTreatyId(long dao_treaty_id) {
        this.dao_treaty_id = dao_treaty_id;
        return this;
    }

    public DaoVoteApi setDescribe(String describe) {
        this.describe = describe;
        return this;
    }

    public DaoVoteApi setEndTime(String end_time) {
        this.end_time = end_time;
        return this;
    }

    public DaoVoteApi setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public DaoVoteApi setPayeeMoney(String payee_money) {
        this.payee_money = payee_money;
        return this;
    }

    public DaoVoteApi setPayeeUid(long payee_uid) {
        this.payee_uid = payee_uid;
        return this;
    }

    public DaoVoteApi setType(int type) {
        this.type = type;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v4.daoVote/create";
    }

}
