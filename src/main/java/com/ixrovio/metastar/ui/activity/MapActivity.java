/*
 * Shows one location on a Baidu map, optionally beside a second stored location. initView reads
 * the lat, lng, address and image extras and configures the MapView. Once the map has loaded,
 * initData downloads the image on an IO thread to use as the marker icon. showMarkers places the
 * markers and then either centers on one point or fits the view to both. The activity forwards
 * pause, resume and destroy to the MapView.
 */
package com.ixrovio.metastar.ui.activity;

import android.graphics.Bitmap;

import app.base.BaseActivity;
import app.util.AppUtils;
import app.util.BitmapUtils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.luck.picture.lib.thread.PictureThreadUtils;
import com.tencent.mmkv.MMKV;
import com.ixrovio.metastar.R;

import java.util.ArrayList;
import java.util.List;

public class MapActivity extends BaseActivity {

    private MapView mapView;
    private BaiduMap baiduMap;
    private String latitude;
    private String longitude;
    private String imageUrl;
    /**
     * Held so onDestroy can cancel a download that is still running when the screen closes.
     */
    private PictureThreadUtils.SimpleTask<Bitmap> markerTask;
    @Override
    public void initData() {
        // Returns early when initView did not obtain a map.
        if (baiduMap == null) return;
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // Marker loading starts only after the map reports it has loaded, so overlays and
                // camera moves are applied to a loaded map.
                showDialog();
                loadMarkerImage(imageUrl);
            }
        });
    }
    @Override
    public void initView() {
        latitude = getString("lat");
        longitude = getString("lng");
        String address = getString("address");
        imageUrl = getString("image");
        mapView = findViewById(R.id.mapview);
        baiduMap = mapView.getMap();
        mapView.showScaleControl(false);
        mapView.showZoomControls(false);
        if (getTitleBar() != null) getTitleBar().setTitleText(address);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_map;
    }

    @Override
    public void onDestroy() {
        // The pending download is cancelled first so its callbacks do not run against the map
        // being torn down.
        if (markerTask != null) PictureThreadUtils.cancel(markerTask);
        super.onDestroy();
        if (mapView != null) mapView.onDestroy();
        if (baiduMap != null) baiduMap.clear();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) mapView.onResume();
    }

    /**
     * 根据图片地址加载标记图标
     */
    private void loadMarkerImage(String urlString) {
        markerTask = new PictureThreadUtils.SimpleTask<Bitmap>() {
            @Override
            public Bitmap doInBackground() throws Throwable {
                // The downloaded image is scaled to 60dp square, converted to pixels for this
                // screen's density; an exception here leads to onFail.
                Bitmap bitmap = BitmapUtils.scaleBitmap(BitmapUtils.downloadBitmap(urlString), AppUtils.dpToPxDensity(MapActivity.this, 60), AppUtils.dpToPxDensity(MapActivity.this, 60), false);
                return bitmap;
            }

            @Override
            public void onSuccess(Bitmap result) {
                hideDialog();
                showMarkers(result);
            }

            @Override
            public void onFail(Throwable t) {
                hideDialog();
                // A failed download still shows the markers, falling back to the default drawable
                // icon.
                showMarkers(null);
            }
        };
        PictureThreadUtils.executeByIo(markerTask);
    }

    private void showMarkers(Bitmap bitmap) {
        List<LatLng> points = new ArrayList<>();
        List<OverlayOptions> options = new ArrayList<>();
        // The first point always comes from the lat/lng extras, so points is never empty when the
        // camera is moved below.
        LatLng latLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
        points.add(latLng);
        BitmapDescriptor qrCodeBitmap;
        if (bitmap != null) qrCodeBitmap = BitmapDescriptorFactory.fromBitmap(bitmap);
        else
            qrCodeBitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);

        options.add(new MarkerOptions().position(latLng).icon(qrCodeBitmap));
        // A second point is read from the mmkv_other store and added only when both its latitude
        // and longitude strings are non-empty; it always uses the default icon.
        MMKV mmkv = MMKV.mmkvWithID("mmkv_other");
        String otherLatitude = mmkv.decodeString("mmkv_other_latitude", "");
        String otherLongitude = mmkv.decodeString("mmkv_other_longitude", "");
        if (!AppUtils.isEmptyString(otherLatitude) && !AppUtils.isEmptyString(otherLongitude)) {
            LatLng latLng2 = new LatLng(Double.parseDouble(otherLatitude), Double.parseDouble(otherLongitude));
            points.add(latLng2);
            options.add(new MarkerOptions().position(latLng2).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding)));
        }
        baiduMap.addOverlays(options);
        // With one marker the camera centers on it at zoom 14; with two, fitBounds frames both.
        if (options.size() <= 1) moveCamera(points.get(0), 14.0f);
        else fitBounds(points);
    }


    public void moveCamera(LatLng latLng, float zoom) {
        MapStatus mapStatus = new MapStatus.Builder()
                .target(latLng)
                .zoom(zoom)
                .build();
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
    }

    public void fitBounds(List<LatLng> latLngs) {
        if (latLngs == null || latLngs.isEmpty()) {
            return;
        }

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng latLng : latLngs) {
            builder.include(latLng);
        }

        LatLngBounds bounds = builder.build();
        // newLatLngBounds fits the bounds to the MapView's current pixel size, then zoomBy(-0.8)
        // zooms out slightly so the markers do not sit at the very edge.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngBounds(bounds, mapView.getWidth(), mapView.getHeight());
        baiduMap.setMapStatus(mapStatusUpdate);
        MapStatusUpdate mapStatusUpdate1 = MapStatusUpdateFactory.zoomBy(-0.8f);
        baiduMap.setMapStatus(mapStatusUpdate1);
    }
}
