/*
 * Serializable, fully mutable record of one downloadable file: a numeric id, a name and an
 * address, each with a getter and a setter. An unset file_id reads 0.
 */
package com.ixrovio.metastar.bean;

import java.io.Serializable;

public class YDataDownloadBean implements Serializable {

    private long file_id;
    private String name;
    private String url;

    public long getFile_id() {
        return file_id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public void setFile_id(long file_id) {
        this.file_id = file_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
