/*
 * Request for one DAO work's details, identified only by works_id, which stays 0 if setWorksId is
 * not called.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * @describe DAO藏品详情
 */
public class DaoNftDetailsApi implements IRequestApi {

    private long works_id;

    public DaoNftDetailsApi setWorksId(long worksId) {
        this.works_id = worksId;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v5.dao/worksDetail";
    }
}
