// Stand-in for the Baidu map SDK: something drawn on the map.
package com.baidu.mapapi.map;

public class Overlay {
    private final OverlayOptions options;

    Overlay(OverlayOptions options) {
        this.options = options;
    }

    public OverlayOptions getOptions() {
        return options;
    }
}
