/*
 * Checks dao membership; here dao_id is a String, unlike the long used by DaoJoinApi and
 * DaoExitDaoApi.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * 判断加入授权
 */
public class DaoJudgeJoinApi implements IRequestApi {

    private String dao_id;

    public DaoJudgeJoinApi setDaoId(String dao_id) {
        this.dao_id = dao_id;
        return this;
    }

    @Override
    public @NonNull
    String getApi() {
        return "v5.dao/isJoinDao";
    }
}
