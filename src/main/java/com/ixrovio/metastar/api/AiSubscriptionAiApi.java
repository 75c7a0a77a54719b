/*
 * Builds a paged request to v4.yuan/yuanOfSubscribe scoped by dao_id; all three fields are
 * primitives, so any setter left uncalled leaves 0 in its field.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class AiSubscriptionAiApi implements IRequestApi {

    private long dao_id;
    private int page;
    private int rows;

    @Override
    @NonNull
    public String getApi() {
        return "v4.yuan/yuanOfSubscribe";
    }

    public AiSubscriptionAiApi setDaoId(long daoId) {
        this.dao_id = daoId;
        return this;
    }

    public AiSubscriptionAiApi setPage(int page) {
        this.page = page;
        return this;
    }

    public AiSubscriptionAiApi setRows(int rows) {
        this.rows = rows;
        return this;
    }
}
