/*
 * Paged request listing the muted users of a DAO, filtered by mute_type. setRows and setPageSize
 * write the same rows field, so the later call wins.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * @describe DAO被禁言用户列表
 */
public class DaoMuteUserApi implements IRequestApi {

    private int page;
    private long dao_id;
    /**
     * Uses the same int mute_type field name as the mute request.
     */
    private int mute_type;
    private int rows;

    public DaoMuteUserApi setDaoId(long daoId) {
        this.dao_id = daoId;
        return this;
    }

    public DaoMuteUserApi setMuteType(int muteType) {
        this.mute_type = muteType;
        return this;
    }

    public DaoMuteUserApi setPage(int page) {
        this.page = page;
        return this;
    }

    public DaoMuteUserApi setRows(int rows) {
        this.rows = rows;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v4.daoUser/muteUser";
    }

    /**
     * Alias of setRows; setRows(20) followed by setPageSize(50) sends 50.
     */
    public DaoMuteUserApi setPageSize(int pageSize) {
        this.rows = pageSize;
        return this;
    }
}
