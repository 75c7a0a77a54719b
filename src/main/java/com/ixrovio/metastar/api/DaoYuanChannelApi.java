/*
 * Asks the v5 endpoint named by getApi for channels, using two long ids: a dao id and
 * yuan_user_id, each set by a chained setter. Unlike the v4 requests alongside it, this one
 * targets a v5 path.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class DaoYuanChannelApi implements IRequestApi {

    private long dao_id;
    private long yuan_user_id;

    public DaoYuanChannelApi setDaoId(long dao_id) {
        this.dao_id = dao_id;
        return this;
    }

    public DaoYuanChannelApi setYuanUserId(long yuan_user_id) {
        this.yuan_user_id = yuan_user_id;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v5.daoChannels/yuanChannels";
    }

}
