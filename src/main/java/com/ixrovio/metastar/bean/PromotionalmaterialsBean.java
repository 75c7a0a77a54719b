/*
 * Holds one promotional material: an id, a name, a second name and a detail image URL, each
 * readable only through its getter.
 */
package com.ixrovio.metastar.bean;

public class PromotionalmaterialsBean {
    private long id;
    private String name;
    private String sec_name;
    private String detail_img_url;

    public String getDetail_img_url() {
        return detail_img_url;
    }

    public String getName() {
        return name;
    }

    public String getSec_name() {
        return sec_name;
    }

    public long getId() {
        return id;
    }
}
