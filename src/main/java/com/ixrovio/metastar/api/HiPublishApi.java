/*
 * Publishes a circle entry with address, content and files strings and an int is_public, sent to
 * the v4 ai_circle publish endpoint. Two extra setters write the same fields under other names.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class HiPublishApi implements IRequestApi {

    private String address;
    private String content;
    private String files;
    private int is_public;

    public HiPublishApi setAddress(String address) {
        this.address = address;
        return this;
    }

    public HiPublishApi setContent(String content) {
        this.content = content;
        return this;
    }

    public HiPublishApi setFiles(String files) {
        this.files = files;
        return this;
    }

    public HiPublishApi setIsPublic(int is_public) {
        this.is_public = is_public;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v4.ai_circle/publish";
    }

    /**
     * Writes the same files field as setFiles, so whichever of the two is called last decides the
     * value sent.
     */
    public HiPublishApi setImages(String images) {
        this.files = images;
        return this;
    }

    /**
     * Works like setIsPublic and overwrites is_public, so the later of the two calls wins.
     */
    public HiPublishApi setVisibleType(int visibleType) {
        this.is_public = visibleType;
        return this;
    }
}
