/*
 * Calls the lottery path. Unlike most requests here, dao_id is held as a String, and dao_app_id
 * and uuid are Strings too. All three come from chained setters and stay null if unset.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class DaoH5LotteryApi implements IRequestApi {

    private String dao_app_id;
    private String dao_id;
    private String uuid;

    public DaoH5LotteryApi setDaoAppId(String dao_app_id) {
        this.dao_app_id = dao_app_id;
        return this;
    }

    public DaoH5LotteryApi setDaoId(String dao_id) {
        this.dao_id = dao_id;
        return this;
    }

    public DaoH5LotteryApi setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    @Override
    public @NonNull
    String getApi() {
        return "v4.evidence/lottery";
    }
}
