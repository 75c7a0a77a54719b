// Stand-in for the Baidu map SDK: a place found by a search.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String uid;
    public String name;
    public String address;
    public String province;
    public String city;
    public String area;
    public LatLng location;
    public int adCode;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLocation() {
        return location;
    }

    public int getAdCode() {
        return adCode;
    }
}
