/*
 * Fetches the channel list of one dao, with the fields filled through chained setters and sent to
 * the list path.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class DaoGetChannelApi implements IRequestApi {

    private long dao_id;//授权id
    /**
     * An int flag rather than a boolean; left unset it stays 0, and type likewise stays 0.
     */
    private int is_join_channel;//是否查询用户已加入的
    private int type;//获取类型

    public DaoGetChannelApi setDaoId(long dao_id) {
        this.dao_id = dao_id;
        return this;
    }

    public DaoGetChannelApi setIsJoinChannel(int is_join_channel) {
        this.is_join_channel = is_join_channel;
        return this;
    }

    public DaoGetChannelApi setType(int type) {
        this.type = type;
        return this;
    }

    @Override
    public @NonNull
    String getApi() {
        return "v4.daoChannels/list";
    }
}
