/*
 * Builds the v5.pickMessage/add request, which names a message by its String id within a dao and a
 * channel and carries a body text. Setters chain and store their values as given.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class DaoAddRefinedApi implements IRequestApi {

    /**
     * A String while dao_id and channels_id are longs, so message ids are not limited to numbers
     * here.
     */
    private String message_id;
    private long dao_id;
    private long channels_id;
    private String body;
    @Override
    @NonNull
    public String getApi() {
        return "v5.pickMessage/add";
    }

    public DaoAddRefinedApi setBody(String body) {
        this.body = body;
        return this;
    }

    public DaoAddRefinedApi setChannelsId(long channelsId) {
        this.channels_id = channelsId;
        return this;
    }

    public DaoAddRefinedApi setDaoId(long daoId) {
        this.dao_id = daoId;
        return this;
    }

    public DaoAddRefinedApi setMessageId(String messageId) {
        this.message_id = messageId;
        return this;
    }
}
