/*
 * Request that saves a DAO work, built by chaining setters that each store one value and return
 * the same object. Several values, such as circulation and price, are strings rather than numbers,
 * so any formatting or validation happens in the caller or on the server, not here.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * @describe DAO发布NFT
 */
public class DaoMintApi implements IRequestApi {

    /**
     * Held as text, so a value like "100" is kept exactly as given.
     */
    private String circulation;
    private long dao_id;
    private String describe;
    /**
     * 作品内容(图文)
     */
    private String content;

    /**
     * 作品内容文本
     */
    private String content_text;

    /**
     * 藏品图集
     */
    private String detail_img;

    /**
     * 作品id
     */
    private long id;
    /**
     * 公开/私密
     */
    private int is_pass;
    /**
     * 价格
     */
    private String price;
    /**
     * 标签
     */
    private String tags;
    private String title;

    /**
     * 作品封面
     */
    private String cover_image;

    public DaoMintApi setCirculation(String circulation) {
        this.circulation = circulation;
        return this;
    }

    public DaoMintApi setContent(String content) {
        this.content = content;
        return this;
    }

    /**
     * 作品内容
     * @param contentText
     * @return
     */
    public DaoMintApi setContentText(String contentText) {
        // Stores text into content_text, a field separate from content, so setting one never
        // changes the other.
        this.content_text = contentText;
        return this;
    }

    public DaoMintApi setCoverImage(String coverImage) {
        this.cover_image = coverImage;
        return this;
    }

    public DaoMintApi setDaoId(long daoId) {
        this.dao_id = daoId;
        return this;
    }

    public DaoMintApi setDescribe(String describe) {
        this.describe = describe;
        return this;
    }

    public DaoMintApi setDetailImg(String detailImg) {
        this.detail_img = detailImg;
        return this;
    }

    /**
     * Without this call, id remains 0.
     */
    public DaoMintApi setId(long id) {
        this.id = id;
        return this;
    }

    public DaoMintApi setIsPass(int isPass) {
        this.is_pass = isPass;
        return this;
    }

    /**
     * Price is a String, so a decimal such as "9.90" keeps its trailing zero instead of becoming
     * 9.9.
     */
    public DaoMintApi setPrice(String price) {
        this.price = price;
        return this;
    }

    public DaoMintApi setTags(String tags) {
        this.tags = tags;
        return this;
    }

    public DaoMintApi setTitle(String title) {
        this.title = title;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v5.dao/saveWorks";
    }
}
