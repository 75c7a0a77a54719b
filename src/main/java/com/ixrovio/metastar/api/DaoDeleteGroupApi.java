/*
 * Deletes a channel group: id picks the group and dao_id picks the dao it belongs to. Both are
 * filled by chained setters and are 0 if left unset.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * 删除频道分组接口
 */
public class DaoDeleteGroupApi implements IRequestApi {

    private long dao_id;
    private long id;

    public DaoDeleteGroupApi setDaoId(long dao_id) {
        this.dao_id = dao_id;
        return this;
    }

    public DaoDeleteGroupApi setId(long id) {
        this.id = id;
        return this;
    }

    @Override
    public @NonNull
    String getApi() {
        return "v4.daoChannels/deleteGroup";
    }
}
