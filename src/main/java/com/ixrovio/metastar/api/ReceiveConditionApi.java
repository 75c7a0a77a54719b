/*
 * Sends one numeric id to the condition endpoint; setId stores it and returns this so calls chain.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 星星码绑定图片条件
 */
public class ReceiveConditionApi implements IRequestApi {

    @Override
    @NonNull
    public String getApi() {
        return "v2.starCode/receiveCondition";
    }

    /**
     * Defaults to 0 when setId is not called.
     */
    private long id;

    public ReceiveConditionApi setId(long id) {
        this.id = id;
        return this;
    }

}
