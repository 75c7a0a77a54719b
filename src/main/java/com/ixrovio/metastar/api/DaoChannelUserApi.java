/*
 * Describes the request for a channel's user list. Callers chain the setters to fill the fields,
 * and the EasyHttp library uses the path from getApi. Each setter returns this, so the calls can
 * come in any order. Unset long and int fields keep Java's default of 0, and unset Strings stay
 * null.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * 获取频道用户列表
 */
public class DaoChannelUserApi implements IRequestApi {
    private long identity_id;

    private long channels_id;//频道id
    private long dao_id;//授权id
    private String keywords;//搜索关键词
    private int limit;//分页条数
    private int page;//页码

    public DaoChannelUserApi setChannelsId(long channels_id) {
        this.channels_id = channels_id;
        return this;
    }

    public DaoChannelUserApi setDaoId(long dao_id) {
        this.dao_id = dao_id;
        return this;
    }

    public DaoChannelUserApi setKeywords(String keywords) {
        this.keywords = keywords;
        return this;
    }

    public DaoChannelUserApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public DaoChannelUserApi setPage(int page) {
        this.page = page;
        return this;
    }

    @Override
    public @NonNull
    String getApi() {
        return "v5.daoChannels/channelUserList";
    }

    /**
     * Writes the same limit field as setLimit, so whichever of the two runs last decides the page
     * size.
     */
    public DaoChannelUserApi setPageSize(int pageSize) {
        this.limit = pageSize;
        return this;
    }

    public DaoChannelUserApi setIdentityId(long identityId) {
        this.identity_id = identityId;
        return this;
    }

    /**
     * Alias of setKeywords: both write keywords, and the later call wins.
     */
    public DaoChannelUserApi setKeyword(String keyword) {
        this.keywords = keyword;
        return this;
    }
}
