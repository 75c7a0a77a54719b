/*
 * Consume request built from three ids and a type: worksId, itemId, issueRecordId and mineral_type
 * are the parameters sent to the path from getApi. Two pairs of setters write the same fields, so
 * callers can use either name.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 使用矿物
 */
public class UseMineralApi implements IRequestApi {
    private int mineral_type;

    @Override
    @NonNull
    public String getApi() {
        return "v3.BackPack/consumeConsume";
    }

    /**
     * These keys are camelCase while mineral_type is snake_case; each field name is sent as
     * written.
     */
    private long worksId;
    private long itemId;
    private long issueRecordId;

    public UseMineralApi setIssueRecordId(long issueRecordId) {
        this.issueRecordId = issueRecordId;
        return this;
    }

    public UseMineralApi setItemId(long itemId) {
        this.itemId = itemId;
        return this;
    }

    public UseMineralApi setWorksId(long worksId) {
        this.worksId = worksId;
        return this;
    }

    /**
     * Writes itemId, the same field as setItemId, so the last of the two calls decides the value.
     */
    public UseMineralApi setMineralId(long mineralId) {
        this.itemId = mineralId;
        return this;
    }

    public UseMineralApi setMineralType(int mineralType) {
        this.mineral_type = mineralType;
        return this;
    }

    /**
     * Writes worksId, the same field as setWorksId, so the later call wins.
     */
    public UseMineralApi setTargetId(long targetId) {
        this.worksId = targetId;
        return this;
    }
}
