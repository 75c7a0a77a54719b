/*
 * Builds the request for v4.yuan/saveKfCorp from a numeric user id and a wx_corp_id string, each
 * set by a chained setter that returns this.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class AiSaveKfCorpApi implements IRequestApi {
    private long yuan_user_id;
    private String wx_corp_id;

    @Override
    @NonNull
    public String getApi() {
        return "v4.yuan/saveKfCorp";
    }

    public AiSaveKfCorpApi setWxCorpId(String wxCorpId) {
        this.wx_corp_id = wxCorpId;
        return this;
    }

    public AiSaveKfCorpApi setYuanUserId(long yuanUserId) {
        this.yuan_user_id = yuanUserId;
        return this;
    }
}
