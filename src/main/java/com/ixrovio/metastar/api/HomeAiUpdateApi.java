/*
 * Replaces the text of one record through v5.aiExtend/updateAiContent, pairing the new content
 * with the record's id; an unset id remains 0.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class HomeAiUpdateApi implements IRequestApi {

    private String content;

    private long id;



    public HomeAiUpdateApi setContent(String content) {
        this.content = content;
        return this;
    }

    public HomeAiUpdateApi setId(long id) {
        this.id = id;
        return this;
    }

    @Override
    public @NonNull String getApi() {

        return "v5.aiExtend/updateAiContent";
    }
}
