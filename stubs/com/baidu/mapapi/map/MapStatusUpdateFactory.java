// Stand-in for the Baidu map SDK: makes camera changes.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdateFactory {

    public static MapStatusUpdate newMapStatus(MapStatus status) {
        // A status built without a centre keeps the current one.
        return new MapStatusUpdate(current -> new MapStatus(status.target != null ? status.target : current.target, status.zoom));
    }

    public static MapStatusUpdate newLatLng(LatLng target) {
        return new MapStatusUpdate(current -> new MapStatus(target, current.zoom));
    }

    public static MapStatusUpdate zoomBy(float amount) {
        return new MapStatusUpdate(current -> new MapStatus.Builder(current).zoom(current.zoom + amount).build());
    }

    /** Centres the box, at the largest zoom (256-pixel tiles, Web Mercator) that fits it into width x height. */
    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds, int width, int height) {
        return new MapStatusUpdate(current -> {
            double lngSpan = Math.max(1e-9, bounds.northeast.longitude - bounds.southwest.longitude) / 360.0;
            double latSpan = Math.max(1e-9, mercator(bounds.northeast.latitude) - mercator(bounds.southwest.latitude));
            double zoomX = Math.log(Math.max(1, width) / 256.0 / lngSpan) / Math.log(2);
            double zoomY = Math.log(Math.max(1, height) / 256.0 / latSpan) / Math.log(2);
            return new MapStatus.Builder().target(bounds.getCenter()).zoom((float) Math.min(zoomX, zoomY)).build();
        });
    }

    private static double mercator(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
