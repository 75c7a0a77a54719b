/*
 * Sends one world nickname string to the save endpoint; setWorldNickName stores it under
 * world_nick_name, the key it is sent with, and returns this.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 修改或设置世界名称
 */
public class SaveWorldNickNameApi implements IRequestApi {

    @Override
    @NonNull
    public String getApi() {
        return "v1.User/saveWorldNickName";
    }

    /**
     * Null until the setter runs.
     */
    private String world_nick_name;

    public SaveWorldNickNameApi setWorldNickName(String world_nick_name) {
        this.world_nick_name = world_nick_name;
        return this;
    }
}
