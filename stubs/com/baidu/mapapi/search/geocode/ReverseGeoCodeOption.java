// Stand-in for the Baidu map SDK: a point-to-address search.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {
    LatLng location;
    int newVersion;
    int radius = 1000;

    public ReverseGeoCodeOption location(LatLng location) {
        this.location = location;
        return this;
    }

    public ReverseGeoCodeOption newVersion(int newVersion) {
        this.newVersion = newVersion;
        return this;
    }

    public ReverseGeoCodeOption radius(int radius) {
        this.radius = radius;
        return this;
    }
}
