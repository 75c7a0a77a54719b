/*
 * Request that edits a DAO member group, sending the DAO id, the group id and the new name; the
 * ids default to 0 and the name to null until set, and the setters chain.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * @describe DAO编辑分组
 */
public class DaoRenameGroupApi implements IRequestApi {

    private long dao_id;
    private long id;
    private String name;

    public DaoRenameGroupApi setDaoId(long daoId) {
        this.dao_id = daoId;
        return this;
    }

    public DaoRenameGroupApi setId(long id) {
        this.id = id;
        return this;
    }

    public DaoRenameGroupApi setName(String name) {
        this.name = name;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v4.daoChannels/updateGroup";
    }
}
