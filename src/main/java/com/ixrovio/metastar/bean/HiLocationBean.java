/*
 * Mutable holder for one place: name, address, latitude and longitude as strings, province, city,
 * area, an integer adCode and a select flag. Every field has a getter and a setter. Because it is
 * Serializable, the whole object can travel inside an Intent or a Bundle.
 */
package com.ixrovio.metastar.bean;

import java.io.Serializable;

/**
 * A place picked for a post or a DAO: coordinates are kept as text, as the map answers are
 * turned into strings by the callers.
 */
public class HiLocationBean implements Serializable {
    private String name;
    private String address;
    /**
     * lat and lng are text, so no rounding happens here. Parsing them back to numbers, and
     * handling null or malformed values, is up to whoever reads them.
     */
    private String lat;
    private String lng;
    private String province;
    private String city;
    private String area;
    /**
     * A plain int, so it reads 0 when no code has been set.
     */
    private int adCode;
    /**
     * A standalone flag: setting it on one place does not clear it on any other instance.
     */
    private boolean select;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public int getAdCode() {
        return adCode;
    }

    public void setAdCode(int adCode) {
        this.adCode = adCode;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
