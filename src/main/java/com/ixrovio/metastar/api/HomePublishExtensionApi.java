/*
 * Adds AI text to a daily entry through v5.aiExtend/addUserDailyAiContent, with user_daily_id for
 * the entry and parent_id as a second id. Both are longs that stay 0 when not set.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class HomePublishExtensionApi implements IRequestApi {

    private String ai_content;

    private long parent_id;

    private long user_daily_id;



    public HomePublishExtensionApi setAiContent(String aiContent) {
        this.ai_content = aiContent;
        return this;
    }

    public HomePublishExtensionApi setParentId(long parentId) {
        this.parent_id = parentId;
        return this;
    }

    public HomePublishExtensionApi setUserDailyId(long userDailyId) {
        this.user_daily_id = userDailyId;
        return this;
    }

    @Override
    public @NonNull String getApi() {

        return "v5.aiExtend/addUserDailyAiContent";
    }
}
