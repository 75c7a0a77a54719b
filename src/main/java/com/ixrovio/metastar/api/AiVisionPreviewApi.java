/*
 * Builds the v4.yuan/visionPreview request, pairing a user id with an int vision_preview value;
 * both are set through chained setters that return this.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class AiVisionPreviewApi implements IRequestApi {

    private long yuan_user_id;
    private int vision_preview;

    @Override
    @NonNull
    public String getApi() {
        return "v4.yuan/visionPreview";
    }

    public AiVisionPreviewApi setVisionPreview(int visionPreview) {
        this.vision_preview = visionPreview;
        return this;
    }

    public AiVisionPreviewApi setYuanUserId(long yuanUserId) {
        this.yuan_user_id = yuanUserId;
        return this;
    }
}
