/*
 * Profile edit request: avatar, collect_id, describe, is_open_data_case and name are set through
 * chained setters and sent as parameters to the path from getApi.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 用户信息编辑
 */
public class UserEditApi implements IRequestApi {

    @Override
    @NonNull
    public String getApi() {
        return "v1.user/saveUser";
    }

    private String avatar;
    /**
     * A long that stays 0 when setCollectId is not called.
     */
    private long collect_id;
    private String describe;
    /**
     * A String rather than a boolean, so the caller supplies the exact flag text that is sent.
     */
    private String is_open_data_case;
    /**
     * Strings left unset stay null.
     */
    private String name;

    public UserEditApi setAvatar(String avatar) {
        this.avatar = avatar;
        return this;
    }

    public UserEditApi setCollectId(long collect_id) {
        this.collect_id = collect_id;
        return this;
    }

    public UserEditApi setDescribe(String describe) {
        this.describe = describe;
        return this;
    }

    public UserEditApi setIsOpenDataCase(String is_open_data_case) {
        this.is_open_data_case = is_open_data_case;
        return this;
    }

    public UserEditApi setName(String name) {
        this.name = name;
        return this;
    }
}
