/*
 * Read-only shipment record: item title, cover, creator, a collect code, a date string, receiver
 * name, phone and address, carrier name, tracking number and an int traffic status. Besides one
 * getter per field, a second set of names reads the same fields; for example getReceiverPhone
 * returns receiving_mobile and getLogisticsNumber returns traffic_no, so the two names always
 * agree.
 */
package com.ixrovio.metastar.bean;

public class ExpressDetailsBean {

    private String collect_code;
    private String cover_image;
    private String creator;
    private String date;
    private String receiving_address;
    private String receiving_mobile;
    private String receiving_realname;
    private String traffic_name;
    private String traffic_no;
    /**
     * The only numeric field; getTrafficStatus and getStatus both return it, and it reads 0 when
     * never filled.
     */
    private int traffic_status;
    private String works_title;

    public String getCollectCode() {
        return collect_code;
    }

    public String getCoverImage() {
        return cover_image;
    }

    public String getCreator() {
        return creator;
    }

    public String getDate() {
        return date;
    }

    public String getReceivingAddress() {
        return receiving_address;
    }

    public String getReceivingMobile() {
        return receiving_mobile;
    }

    public String getReceivingRealname() {
        return receiving_realname;
    }

    public String getTrafficName() {
        return traffic_name;
    }

    public String getTrafficNo() {
        return traffic_no;
    }

    public int getTrafficStatus() {
        return traffic_status;
    }

    public String getWorksTitle() {
        return works_title;
    }

    public String getName() {
        return works_title;
    }

    public String getImage() {
        return cover_image;
    }

    public String getIssuer() {
        return creator;
    }

    public String getAddress() {
        return collect_code;
    }

    /**
     * Returns the date string as stored, with no parsing or formatting.
     */
    public String getTime() {
        return date;
    }

    public int getStatus() {
        return traffic_status;
    }

    public String getReceiverName() {
        return receiving_realname;
    }

    public String getReceiverPhone() {
        return receiving_mobile;
    }

    public String getReceiverAddress() {
        return receiving_address;
    }

    public String getLogisticsCompany() {
        return traffic_name;
    }

    public String getLogisticsNumber() {
        return traffic_no;
    }
}
