/*
 * Request that deletes one picked message, identified only by id, which is 0 if setId is never
 * called.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * @describe DAO精选消息删除
 */
public class DaoRefinedDeleteApi implements IRequestApi {

    private long id;

    public DaoRefinedDeleteApi setId(long id) {
        this.id = id;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v5.pickMessage/delete";
    }
}
