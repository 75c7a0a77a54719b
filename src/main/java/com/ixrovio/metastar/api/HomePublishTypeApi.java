/*
 * Queries v5.aiExtend/list with four filters: ai_content_type, is_index, keywords and type. The
 * three ints default to 0 and keywords to null, so a request built with one setter still holds the
 * others at those defaults.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class HomePublishTypeApi implements IRequestApi {

    private int ai_content_type;

    private int is_index;

    private String keywords;

    private int type;



    public HomePublishTypeApi setAiContentType(int aiContentType) {
        this.ai_content_type = aiContentType;
        return this;
    }

    public HomePublishTypeApi setIsIndex(int isIndex) {
        this.is_index = isIndex;
        return this;
    }

    public HomePublishTypeApi setKeywords(String keywords) {
        this.keywords = keywords;
        return this;
    }

    public HomePublishTypeApi setType(int type) {
        this.type = type;
        return this;
    }

    @Override
    public @NonNull String getApi() {

        return "v5.aiExtend/list";
    }
}
