/*
 * Builds the v4.MetaDao/allChatChannels request with one int type, which is 0 until setType is
 * called.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class DaoAllChannelApi implements IRequestApi {
    private int type;

    @Override
    @NonNull
    public String getApi() {
        return "v4.MetaDao/allChatChannels";
    }

    public DaoAllChannelApi setType(int type) {
        this.type = type;
        return this;
    }
}
