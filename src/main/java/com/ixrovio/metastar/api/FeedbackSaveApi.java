/*
 * Submits new feedback with three string parameters, content, detail_img and type, each passed
 * exactly as the caller sets it. Unlike the reply request it carries no feedback id, and getApi
 * names the v1 save endpoint.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class FeedbackSaveApi implements IRequestApi {
    private String content;
    private String detail_img;
    private String type;

    public FeedbackSaveApi setContent(String content) {
        this.content = content;
        return this;
    }

    public FeedbackSaveApi setDetailImg(String detail_img) {
        this.detail_img = detail_img;
        return this;
    }

    public FeedbackSaveApi setType(String type) {
        this.type = type;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v1.feedback/save";
    }
}
