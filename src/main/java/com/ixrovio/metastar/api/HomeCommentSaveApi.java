/*
 * Saves a comment through v5.userDaily/commentSave. It sends the text, the item it belongs to
 * (data_cast_id), and two further ids, comment_id and to_uid. Long fields left unset stay 0, so a
 * request can be built with only content and data_cast_id.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class HomeCommentSaveApi implements IRequestApi {

    private long comment_id;

    private String content;

    private long data_cast_id;

    private long to_uid;



    public HomeCommentSaveApi setCommentId(long commentId) {
        this.comment_id = commentId;
        return this;
    }

    public HomeCommentSaveApi setContent(String content) {
        this.content = content;
        return this;
    }

    public HomeCommentSaveApi setDataCastId(long dataCastId) {
        this.data_cast_id = dataCastId;
        return this;
    }

    public HomeCommentSaveApi setToUid(long toUid) {
        this.to_uid = toUid;
        return this;
    }

    @Override
    public @NonNull String getApi() {

        return "v5.userDaily/commentSave";
    }
}
