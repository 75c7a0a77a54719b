/*
 * Request that publishes a DAO goods item. It gathers several ids (the cast data id, the
 * collectible work and its issue record, the DAO and the channel) along with listing details such
 * as name, price, stock, cover, platform, type, auction end time and duration. Every setter only
 * stores its argument and returns the same object, so calls chain in any order and any field left
 * unset keeps its Java default. Numeric-looking values such as price, stock and times are Strings,
 * so they reach the request exactly as the caller formats them.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * @describe DAO发布商品
 */
public class DaoPublishGoodsApi implements IRequestApi {

    private String collect_code;
    /**
     * collect_works_id is separate from works_id; setting one leaves the other at 0.
     */
    private long collect_works_id;
    private String cover_img;
    // DAO 上传成功返回的数据id
    private long data_cast_id;
    //	频道环信id
    private String easemob_channel_id;
    //	商品拍卖结束时间
    private String end_time;
    //	上架成功返回数据id
    private long goods_id;
    //	库存
    private String goods_stock;
    private long dao_id;
    private long issue_record_id;
    //	商品名称
    private String name;
    //	发布平台
    private String platform;
    //	价格
    private String price;

    /**
     * remark and collect_code are Strings that remain null if their setters are skipped.
     */
    private String remark;
    /**
     * 来源
     */
    private int source;
    //	拍卖时长
    private String times;
    //	商品类型
    private int type;
    //	NFT藏品id
    private long works_id;

    public DaoPublishGoodsApi setCollectCode(String collectCode) {
        this.collect_code = collectCode;
        return this;
    }

    public DaoPublishGoodsApi setCollectWorksId(long collectWorksId) {
        this.collect_works_id = collectWorksId;
        return this;
    }

    public DaoPublishGoodsApi setCoverImg(String coverImg) {
        this.cover_img = coverImg;
        return this;
    }

    public DaoPublishGoodsApi setDaoId(long daoId) {
        this.dao_id = daoId;
        return this;
    }

    public DaoPublishGoodsApi setDataCastId(long dataCastId) {
        this.data_cast_id = dataCastId;
        return this;
    }

    public DaoPublishGoodsApi setEasemobChannelId(String easemobChannelId) {
        this.easemob_channel_id = easemobChannelId;
        return this;
    }

    public DaoPublishGoodsApi setEndTime(String endTime) {
        this.end_time = endTime;
        return this;
    }

    public DaoPublishGoodsApi setGoodsId(long goodsId) {
        this.goods_id = goodsId;
        return this;
    }

    public DaoPublishGoodsApi setGoodsStock(String goodsStock) {
        this.goods_stock = goodsStock;
        return this;
    }

    public DaoPublishGoodsApi setIssueRecordId(long issueRecordId) {
        this.issue_record_id = issueRecordId;
        return this;
    }

    public DaoPublishGoodsApi setName(String name) {
        this.name = name;
        return this;
    }

    public DaoPublishGoodsApi setPlatform(String platform) {
        this.platform = platform;
        return this;
    }

    public DaoPublishGoodsApi setPrice(String price) {
        this.price = price;
        return this;
    }

    public DaoPublishGoodsApi setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    /**
     * source is an int passed through unchecked; this class does not define its meaning.
     */
    public DaoPublishGoodsApi setSource(int source) {
        this.source = source;
        return this;
    }

    public DaoPublishGoodsApi setTimes(String times) {
        this.times = times;
        return this;
    }

    public DaoPublishGoodsApi setType(int type) {
        this.type = type;
        return this;
    }

    /**
     * Writes works_id only; collect_works_id is set through setCollectWorksId.
     */
    public DaoPublishGoodsApi setWorksId(long worksId) {
        this.works_id = worksId;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v4.Goods/publishGoods";
    }
}
