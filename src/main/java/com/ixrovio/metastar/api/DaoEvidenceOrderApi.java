/*
 * Places an order for a dao app item. All four values are Strings and are set by chained setters
 * before the object goes to the order path.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class DaoEvidenceOrderApi implements IRequestApi {

    private String dao_app_id;
    private String relate_id;
    private String relate_table;
    private String uuid;

    public DaoEvidenceOrderApi setDaoAppId(String dao_app_id) {
        this.dao_app_id = dao_app_id;
        return this;
    }

    public DaoEvidenceOrderApi setRelateId(String relate_id) {
        this.relate_id = relate_id;
        return this;
    }

    public DaoEvidenceOrderApi setRelateTable(String relate_table) {
        this.relate_table = relate_table;
        return this;
    }

    public DaoEvidenceOrderApi setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    @Override
    public @NonNull
    String getApi() {
        return "v2.order/daoAppOrder";
    }

    /**
     * Writes relate_id, the same field as setRelateId, so the later of the two calls wins.
     */
    public DaoEvidenceOrderApi setGoodsId(String goodsId) {
        this.relate_id = goodsId;
        return this;
    }

    /**
     * Writes relate_table; mixing it with setRelateTable keeps only the last value.
     */
    public DaoEvidenceOrderApi setType(String type) {
        this.relate_table = type;
        return this;
    }
}
