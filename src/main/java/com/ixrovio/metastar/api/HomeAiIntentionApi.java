package com.ixrovio.metastar.api;

import c.b.k0;

import com.hjq.http.config.IRequestApi;

/**
 * Sends a single content parameter to the intention path.
 */
public class HomeAiIntentionApi implements IRequestApi {

    private String content;



    public HomeAiIntentionApi setContent(String content) {
        this.content = content;
        return this;
    }

    @Override
    public @k0 String getApi() {

        return "v5.aiExtend/intention";
    }
}
