// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.BaiduMap): no map tiles are drawn (a renderer);
// the camera, the overlays and the listeners are kept, and taps on the MapView reach the listeners.
package com.baidu.mapapi.map;

import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        void onMapPoiClick(MapPoi poi);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    private final MapView view;
    private final List<Overlay> overlays = new ArrayList<>();
    private MapStatus status = new MapStatus.Builder().target(new LatLng(39.915, 116.404)).build();
    private boolean myLocationEnabled;
    private OnMapClickListener clickListener;
    private OnMapTouchListener touchListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    /** Called once the view is on the main thread's queue: the map counts as loaded then. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        if (callback != null) view.post(callback::onMapLoaded);
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = new Overlay(options);
        overlays.add(overlay);
        return overlay;
    }

    public List<Overlay> addOverlays(List<OverlayOptions> options) {
        List<Overlay> added = new ArrayList<>();
        for (OverlayOptions option : options) added.add(addOverlay(option));
        return added;
    }

    public List<Overlay> getOverlays() {
        return new ArrayList<>(overlays);
    }

    public void clear() {
        overlays.clear();
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update != null) status = update.change.apply(status);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    // A tap lands on the map's centre: without tiles there is no screen-to-map projection.
    void onTouch(MotionEvent event) {
        if (touchListener != null) touchListener.onTouch(event);
        if (event.getAction() == MotionEvent.ACTION_UP && clickListener != null) {
            clickListener.onMapClick(status.target);
        }
    }
}
