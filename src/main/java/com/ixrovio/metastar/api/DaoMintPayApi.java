/*
 * Request that casts a saved work as an NFT, naming the work by works_id and the payment method by
 * pay_type; both default to 0 until their setters are called.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * @describe DAO上链参数
 */
public class DaoMintPayApi implements IRequestApi {

    private int pay_type;
    private long works_id;

    public DaoMintPayApi setPayType(int payType) {
        this.pay_type = payType;
        return this;
    }

    public DaoMintPayApi setWorksId(long worksId) {
        this.works_id = worksId;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v5.daoChannels/castNFT";
    }
}
