/*
 * Parameters for the dao user-status request: a long channel id and a long dao id, set through
 * chained setters. getApi supplies the fixed endpoint path, and either id left unset stays 0.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class DaoUserStatusApi implements IRequestApi {
    private long channel_id;
    private long dao_id;

    public DaoUserStatusApi setChannelId(long channel_id) {
        this.channel_id = channel_id;
        return this;
    }

    public DaoUserStatusApi setDaoId(long dao_id) {
        this.dao_id = dao_id;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v4.daoUser/daoUserStatus";
    }
}
