/*
 * Sends content, a file id, a user_intent string and yuan_user_id to
 * v5.aiExtend/createYuanContent. Like HomeAiExtensionApi it stores file_id as a long, while
 * HomePublishApi takes it as a String, so ids passed between these requests need conversion.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class HomePublishAiApi implements IRequestApi {

    private String content;

    private long file_id;

    private String user_intent;

    private long yuan_user_id;



    public HomePublishAiApi setContent(String content) {
        this.content = content;
        return this;
    }

    public HomePublishAiApi setFileId(long fileId) {
        this.file_id = fileId;
        return this;
    }

    public HomePublishAiApi setUserIntent(String userIntent) {
        this.user_intent = userIntent;
        return this;
    }

    public HomePublishAiApi setYuanUserId(long yuanUserId) {
        this.yuan_user_id = yuanUserId;
        return this;
    }

    @Override
    public @NonNull String getApi() {

        return "v5.aiExtend/createYuanContent";
    }
}
