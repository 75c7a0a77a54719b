/*
 * Posts a reply to an existing feedback entry: feedback_id names the entry, while content and
 * detail_img are strings passed as given. getApi returns the saveReply endpoint, and the setters
 * chain.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class FeedbackReplayApi implements IRequestApi {

    private String content;
    private String detail_img;
    private long feedback_id;

    public FeedbackReplayApi setContent(String content) {
        this.content = content;
        return this;
    }

    public FeedbackReplayApi setDetailImg(String detail_img) {
        this.detail_img = detail_img;
        return this;
    }

    public FeedbackReplayApi setFeedbackId(long feedback_id) {
        this.feedback_id = feedback_id;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v1.feedback/saveReply";
    }
}
