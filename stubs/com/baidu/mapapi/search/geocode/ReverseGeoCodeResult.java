// Stand-in for the Baidu map SDK: answer of a point-to-address search.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
    private LatLng location;
    private String address;

    public LatLng getLocation() {
        return location;
    }

    public String getAddress() {
        return address;
    }
}
