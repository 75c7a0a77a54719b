/*
 * Holds only a goods id, read through getGoodsId.
 */
package com.ixrovio.metastar.bean;

public class YDataGoodsBean {

    private long goods_id;

    public long getGoodsId() {
        return goods_id;
    }

}
