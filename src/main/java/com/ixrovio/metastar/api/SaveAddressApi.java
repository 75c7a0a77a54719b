/*
 * Sends recipient details for one item: getApi gives the path, and the address, mobile, real name
 * and id are set through chained setters and sent as parameters.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 提交实体物收件信息
 */
public class SaveAddressApi implements IRequestApi {

    @Override
    @NonNull
    public String getApi() {
        return "v3.entityWorksSend/saveReceivingInfo";
    }

    private String receiving_address;
    /**
     * Identifies the record the details belong to; it stays 0 when setId is not called.
     */
    private long id;
    /**
     * Sent as given; no format check on the number happens here.
     */
    private String receiving_mobile;
    private String receiving_realname;

    public SaveAddressApi setReceivingAddress(String receiving_address) {
        this.receiving_address = receiving_address;
        return this;
    }

    public SaveAddressApi setId(long id) {
        this.id = id;
        return this;
    }

    public SaveAddressApi setReceivingMobile(String receiving_mobile) {
        this.receiving_mobile = receiving_mobile;
        return this;
    }

    public SaveAddressApi setReceivingRealname(String receiving_realname) {
        this.receiving_realname = receiving_realname;
        return this;
    }
}
