/*
 * Request object for a comment call. getApi returns the relative path, and six fields carry the
 * text and the ids, each set through a setter that returns this.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class AiAddCommentApi implements IRequestApi {
    private String content;
    /**
     * Each id left unset stays 0 and content stays null, so only the values a caller sets are
     * chosen ones.
     */
    private long circle_id;
    private long reply_user_id;
    private long user_id;
    private long reply_comment_id;
    private long to_user_id;

    @Override
    @NonNull
    public String getApi() {
        return "v4.ai_circle/comment";
    }

    public AiAddCommentApi setContent(String content) {
        this.content = content;
        return this;
    }

    public AiAddCommentApi setCircleId(long circleId) {
        this.circle_id = circleId;
        return this;
    }

    public AiAddCommentApi setReplyUserId(long replyUserId) {
        this.reply_user_id = replyUserId;
        return this;
    }

    public AiAddCommentApi setUserId(long userId) {
        this.user_id = userId;
        return this;
    }

    public AiAddCommentApi setReplyCommentId(long replyCommentId) {
        this.reply_comment_id = replyCommentId;
        return this;
    }

    public AiAddCommentApi setToUserId(long toUserId) {
        this.to_user_id = toUserId;
        return this;
    }
}
