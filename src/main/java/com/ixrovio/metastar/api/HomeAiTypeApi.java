/*
 * Queries v5.aiExtend/indexAiList filtered by one integer, ai_content_type, which stays 0 if its
 * setter is never called.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class HomeAiTypeApi implements IRequestApi {

    private int ai_content_type;



    public HomeAiTypeApi setAiContentType(int aiContentType) {
        this.ai_content_type = aiContentType;
        return this;
    }

    @Override
    public @NonNull String getApi() {

        return "v5.aiExtend/indexAiList";
    }
}
