/*
 * Builds the v4.article/getDetail request; the article id is a String, so it is stored exactly as
 * given.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class DaoArticleApi implements IRequestApi {

    private String id;

    @Override
    @NonNull
    public String getApi() {
        return "v4.article/getDetail";
    }

    public DaoArticleApi setId(String id) {
        this.id = id;
        return this;
    }
}
