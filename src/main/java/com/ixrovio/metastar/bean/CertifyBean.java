/*
 * Stores certify_id, biz_code and url; biz_code has no getter, so only certify_id and url are
 * readable.
 */
package com.ixrovio.metastar.bean;

public class CertifyBean {
    private String certify_id;
    private String biz_code;
    private String url;

    public String getCertify_id() {
        return certify_id;
    }

    public String getUrl() {
        return url;
    }
}
