/*
 * Paged, filterable request for a DAO's member list. Two pairs of setters share a field: setRows
 * and setPageSize both write rows, and setUserNickname and setKeyword both write user_nickname.
 * Whichever setter of a pair is called last decides the value.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * @describe DAO成员列表
 */
public class DaoMemberApi implements IRequestApi {

    private int page;
    // DAO的id
    private long dao_id;
    // 群聊的环信id
    private String easemob_channel_id;
    // 用户昵称
    private String user_nickname;
    // 身份id
    private long identity_id;
    private int rows;
    public DaoMemberApi setDaoId(long daoId) {
        this.dao_id = daoId;
        return this;
    }

    public DaoMemberApi setEasemobChannelId(String easemobChannelId) {
        this.easemob_channel_id = easemobChannelId;
        return this;
    }

    public DaoMemberApi setIdentityId(long identityId) {
        this.identity_id = identityId;
        return this;
    }

    public DaoMemberApi setPage(int page) {
        this.page = page;
        return this;
    }

    public DaoMemberApi setRows(int rows) {
        this.rows = rows;
        return this;
    }

    public DaoMemberApi setUserNickname(String userNickname) {
        this.user_nickname = userNickname;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v4.DaoUser/userList";
    }

    /**
     * Alias for setRows; for example setRows(20).setPageSize(10) leaves rows at 10.
     */
    public DaoMemberApi setPageSize(int pageSize) {
        this.rows = pageSize;
        return this;
    }

    /**
     * Alias for setUserNickname, so a search keyword is sent as the nickname filter.
     */
    public DaoMemberApi setKeyword(String keyword) {
        this.user_nickname = keyword;
        return this;
    }
}
