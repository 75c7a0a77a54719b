/*
 * Serializable, read-only price line for one file: id, hash status code, original name, preview
 * address, size text and a price held as text. Lists of these sit in YDataCastPriceBean.
 */
package com.ixrovio.metastar.bean;

import java.io.Serializable;

public class YDataPriceBean implements Serializable {

    private int file_hash_status;
    private long id;
    private String original_name;
    private String preview_url;
    private String price;
    private String size_name;

    public int getFile_hash_status() {
        return file_hash_status;
    }

    public long getId() {
        return id;
    }

    public String getOriginal_name() {
        return original_name;
    }

    public String getPreview_url() {
        return preview_url;
    }

    public String getPrice() {
        return price;
    }

    public String getSize_name() {
        return size_name;
    }
}
