/*
 * Serializable price summary for a set of files: coupon, pay and total prices and total size as
 * text, a file count, a hash status code, and a list with one YDataPriceBean per file. total_num
 * is stored as given, not counted from the list.
 */
package com.ixrovio.metastar.bean;

import java.io.Serializable;
import java.util.List;

public class YDataCastPriceBean implements Serializable {

    private String coupon_price;
    private int file_hash_status;
    private String pay_price;
    private int total_num;
    private String total_price;
    private String total_size;
    private List<YDataPriceBean> file_list;

    public String getCoupon_price() {
        return coupon_price;
    }

    public int getFile_hash_status() {
        return file_hash_status;
    }

    public List<YDataPriceBean> getFile_list() {
        return file_list;
    }

    public String getPay_price() {
        return pay_price;
    }

    public int getTotal_num() {
        return total_num;
    }

    public String getTotal_price() {
        return total_price;
    }

    public String getTotal_size() {
        return total_size;
    }
}
