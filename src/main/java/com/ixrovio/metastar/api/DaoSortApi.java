/*
 * Request that applies a custom DAO order; ids is a single String, so the caller must format the
 * list of ids into one value beforehand.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * @describe DAO排序
 */
public class DaoSortApi implements IRequestApi {

    private String ids;

    public DaoSortApi setIds(String ids) {
        this.ids = ids;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v4.metaDao/customSort";
    }
}
