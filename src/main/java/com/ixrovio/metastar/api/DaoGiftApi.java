/*
 * Gives an NFT to another user. The receiver, the item and work ids, the channel the gift is made
 * from and the pay method are set through chained setters and go to the giveNFT path.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * 赠送数字藏品
 */
public class DaoGiftApi implements IRequestApi {

    /**
     * A numeric UID, unlike the String ids below; left unset it stays 0.
     */
    private long accept_uid;//接收用户UID
    private String cast_data_id;//数字藏品id
    private String collect_works_id;//作品id
    private String easemob_channel_id;//所在频道环信id
    /**
     * Held as an int code; this class does no check on which values are allowed.
     */
    private int pay_type;//支付方式

    public DaoGiftApi setAcceptUid(long accept_uid) {
        this.accept_uid = accept_uid;
        return this;
    }

    public DaoGiftApi setCastDataId(String cast_data_id) {
        this.cast_data_id = cast_data_id;
        return this;
    }

    public DaoGiftApi setCollectWorksId(String collect_works_id) {
        this.collect_works_id = collect_works_id;
        return this;
    }

    public DaoGiftApi setEasemobChannelId(String easemob_channel_id) {
        this.easemob_channel_id = easemob_channel_id;
        return this;
    }

    public DaoGiftApi setPayType(int pay_type) {
        this.pay_type = pay_type;
        return this;
    }

    @Override
    public @NonNull
    String getApi() {
        return "v4.userFriend/giveNFT";
    }
}
