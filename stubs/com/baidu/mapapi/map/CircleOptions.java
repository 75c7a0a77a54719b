// Stand-in for the Baidu map SDK: a circle of a radius in metres around a point.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class CircleOptions extends OverlayOptions {
    private LatLng center;
    private int radius;
    private int fillColor;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public LatLng getCenter() {
        return center;
    }

    public CircleOptions radius(int radius) {
        this.radius = radius;
        return this;
    }

    public int getRadius() {
        return radius;
    }

    public CircleOptions fillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public int getFillColor() {
        return fillColor;
    }
}
