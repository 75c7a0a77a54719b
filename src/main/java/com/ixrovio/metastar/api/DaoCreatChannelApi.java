/*
 * Saves a channel under a given dao_id and channel group. The caller fills the fields through
 * chained setters, and the library uses the path from getApi. Only the fields a caller sets change
 * from their defaults: longs and ints start at 0 and Strings at null, so an unset flag such as
 * prohibit_copy stays 0.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * 创建频道
 */
public class DaoCreatChannelApi implements IRequestApi {

    private long dao_id;//授权id
    private long dao_groups_id;//频道分组id
    private String name;//频道名称
    private int type;//频道类型

    private String icon;//频道logo
    /**
     * prohibit_copy and prohibit_share are flags held as int, not boolean, and this class does no
     * range check on them.
     */
    private int prohibit_copy;//禁止复制
    private int prohibit_share;//禁止分享
    /**
     * relate_id and relate_table are set separately, and nothing here checks that they are given
     * together.
     */
    private long relate_id;//关联id
    private String relate_table;//关联表
    private String url;//链接
    private int view_auth;//可见性

    public DaoCreatChannelApi setDaoGroupsId(long dao_groups_id) {
        this.dao_groups_id = dao_groups_id;
        return this;
    }

    public DaoCreatChannelApi setDaoId(long dao_id) {
        this.dao_id = dao_id;
        return this;
    }

    public DaoCreatChannelApi setIcon(String icon) {
        this.icon = icon;
        return this;
    }

    public DaoCreatChannelApi setName(String name) {
        this.name = name;
        return this;
    }

    public DaoCreatChannelApi setProhibitCopy(int prohibit_copy) {
        this.prohibit_copy = prohibit_copy;
        return this;
    }

    public DaoCreatChannelApi setProhibitShare(int prohibit_share) {
        this.prohibit_share = prohibit_share;
        return this;
    }

    public DaoCreatChannelApi setRelateId(long relate_id) {
        this.relate_id = relate_id;
        return this;
    }

    public DaoCreatChannelApi setRelateTable(String relate_table) {
        this.relate_table = relate_table;
        return this;
    }

    public DaoCreatChannelApi setType(int type) {
        this.type = type;
        return this;
    }

    public DaoCreatChannelApi setUrl(String url) {
        this.url = url;
        return this;
    }

    public DaoCreatChannelApi setViewAuth(int view_auth) {
        this.view_auth = view_auth;
        return this;
    }

    @Override
    public @NonNull
    String getApi() {
        return "v4.daoChannels/save";
    }
}
