/*
 * Posts one piece of text to v5.aiExtend/intention; content stays null until setContent is called.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class HomeAiIntentionApi implements IRequestApi {

    private String content;



    public HomeAiIntentionApi setContent(String content) {
        this.content = content;
        return this;
    }

    @Override
    public @NonNull String getApi() {

        return "v5.aiExtend/intention";
    }
}
