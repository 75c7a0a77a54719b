/*
 * Read-only relate_id, file_type and type; Serializable so a BannerBean holding it can be
 * serialized.
 */
package com.ixrovio.metastar.bean;

import java.io.Serializable;

public class BannerSonBean implements Serializable {
    private long relate_id;
    private int file_type;
    private int type;

    public int getFile_type() {
        return file_type;
    }

    public int getType() {
        return type;
    }

    public long getRelate_id() {
        return relate_id;
    }
}
