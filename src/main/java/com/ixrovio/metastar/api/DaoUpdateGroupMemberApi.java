/*
 * Request that updates a user's settings within a DAO, sending the DAO id, an int notify_type and
 * a nickname; the setters chain, and unset values stay 0 or null.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * @describe DAO修改用户信息
 */
public class DaoUpdateGroupMemberApi implements IRequestApi {

    private long dao_id;
    /**
     * Passed through as given; the class defines no allowed range.
     */
    private int notify_type;
    private String user_nickname;

    public DaoUpdateGroupMemberApi setDaoId(long daoId) {
        this.dao_id = daoId;
        return this;
    }

    public DaoUpdateGroupMemberApi setNotifyType(int notifyType) {
        this.notify_type = notifyType;
        return this;
    }

    public DaoUpdateGroupMemberApi setUserNickname(String userNickname) {
        this.user_nickname = userNickname;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v4.DaoUser/saveDaoUser";
    }
}
