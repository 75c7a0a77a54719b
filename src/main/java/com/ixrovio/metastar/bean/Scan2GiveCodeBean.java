/*
 * Holds the data for a scan-to-give step: the collected work id, the receiver's uid, name, mobile
 * number and certificate number, and the scan id. Every field is read-only here, so its values
 * come from outside these methods.
 */
package com.ixrovio.metastar.bean;

public class Scan2GiveCodeBean {
    private long collect_works_id;
    private String accept_uid;
    private String accept_name;
    private String accept_mobile;
    private long scan_id;
    private String accept_cert_no;

    public String getAccept_cert_no() {
        return accept_cert_no;
    }

    public String getAccept_mobile() {
        return accept_mobile;
    }

    public String getAccept_name() {
        return accept_name;
    }

    public String getAccept_uid() {
        return accept_uid;
    }

    public long getCollect_works_id() {
        return collect_works_id;
    }

    public long getScan_id() {
        return scan_id;
    }
}
