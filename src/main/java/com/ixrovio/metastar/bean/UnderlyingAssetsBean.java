/*
 * Read-only record of one asset: id, status and file type codes, work title, cover image, collect
 * code and a name. Getter names copy the snake_case field names, and implementing Serializable
 * lets an instance pass through Java serialization.
 */
package com.ixrovio.metastar.bean;

import java.io.Serializable;

public class UnderlyingAssetsBean implements Serializable {

    private long id;
    private int status;
    private int file_type;
    private String works_title;
    private String cover_image;
    private String collect_code;
    private String dao_name;

    public String getCollect_code() {
        return collect_code;
    }

    public String getCover_image() {
        return cover_image;
    }

    public String getDao_name() {
        return dao_name;
    }

    public int getFile_type() {
        return file_type;
    }

    public long getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public String getWorks_title() {
        return works_title;
    }
}
