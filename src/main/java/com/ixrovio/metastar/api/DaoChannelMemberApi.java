/*
 * Builds a paged, searchable v4.dao_user/getChannelUser request. A channel id string and a dao id
 * pick the channel, keywords narrows the list, page and rows choose the slice, and is_filter_ai is
 * an int option; setters chain in any order.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class DaoChannelMemberApi implements IRequestApi {
    private String channel_id;
    private long dao_id;
    private String keywords;
    private int page;
    private int rows;
    /**
     * Held as an int rather than a boolean; it is 0 unless setIsFilterAi is called.
     */
    private int is_filter_ai;

    @Override
    @NonNull
    public String getApi() {
        return "v4.dao_user/getChannelUser";
    }

    public DaoChannelMemberApi setChannelId(String channelId) {
        this.channel_id = channelId;
        return this;
    }

    public DaoChannelMemberApi setDaoId(long daoId) {
        this.dao_id = daoId;
        return this;
    }

    public DaoChannelMemberApi setIsFilterAi(int isFilterAi) {
        this.is_filter_ai = isFilterAi;
        return this;
    }

    public DaoChannelMemberApi setKeywords(String keywords) {
        this.keywords = keywords;
        return this;
    }

    public DaoChannelMemberApi setPage(int page) {
        this.page = page;
        return this;
    }

    public DaoChannelMemberApi setRows(int rows) {
        this.rows = rows;
        return this;
    }
}
