/*
 * Read-only version record: a version name, a numeric code, a description, a download address and
 * two integer flags.
 */
package com.ixrovio.metastar.bean;

public class UpdateBean {

    private String ver_name;
    private int ver_code;
    private String ver_describe;
    private String download_url;
    /**
     * These flags are ints, not booleans, and read as 0 when never assigned, so callers compare
     * them as numbers.
     */
    private int is_force;
    private int is_index_tips;

    public String getDownloadUrl() {
        return download_url;
    }

    public int getIsForce() {
        return is_force;
    }

    public int getIsIndexTips() {
        return is_index_tips;
    }

    public int getVerCode() {
        return ver_code;
    }

    public String getVerDescribe() {
        return ver_describe;
    }

    public String getVerName() {
        return ver_name;
    }
}
