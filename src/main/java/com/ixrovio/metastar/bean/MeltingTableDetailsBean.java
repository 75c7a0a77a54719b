/*
 * Serializable record for one work with image, title, works id and counts. collect_code and
 * collect_works_ids are the only fields with setters, so they alone can change after filling.
 */
package com.ixrovio.metastar.bean;

import java.io.Serializable;

public class MeltingTableDetailsBean  implements Serializable {

    private String collect_code;
    /**
     * Holds several ids in one string; nothing here parses it or keeps it in step with
     * collect_works_num.
     */
    private String collect_works_ids;
    private int collect_works_num;
    private String image;
    private int num;
    private String title;
    private long works_id;

    public String getCollect_code() {
        return collect_code;
    }

    public String getCollect_works_ids() {
        return collect_works_ids;
    }

    public int getCollect_works_num() {
        return collect_works_num;
    }

    public String getImage() {
        return image;
    }

    public int getNum() {
        return num;
    }

    public String getTitle() {
        return title;
    }

    public long getWorks_id() {
        return works_id;
    }

    public void setCollect_code(String collect_code) {
        this.collect_code = collect_code;
    }

    public void setCollect_works_ids(String collect_works_ids) {
        this.collect_works_ids = collect_works_ids;
    }
}
