// Stand-in for the Baidu location SDK (com.baidu.location.LocationClient). Location is a device: the
// position comes from system properties "location.latitude" and "location.longitude" (with
// optional "location.country", "location.province", "location.city", "location.district",
// "location.street", "location.address"). With none set, the fix reports failure (type 62,
// coordinates Double.MIN_VALUE). Listeners are called on the main thread.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private static boolean agreePrivacy;

    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public static void setAgreePrivacy(boolean agree) {
        agreePrivacy = agree;
    }

    public LocationClient(Context context) throws Exception {
        if (!agreePrivacy) throw new Exception("Privacy policy not agreed: call LocationClient.setAgreePrivacy(true) first");
        this.context = context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option != null ? option : new LocationClientOption();
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        requestLocation();
    }

    public void stop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    public int requestLocation() {
        if (!started) return 1;
        // Only one fix is posted per call: a scanSpan of 1000 ms or more does not repeat it here,
        // unlike the Baidu SDK, which delivers a fix every scanSpan milliseconds.
        handler.post(() -> {
            if (!started) return;
            BDLocation location = currentLocation();
            if (option.isOnceLocation() || option.getScanSpan() < 1000) started = false;
            for (BDAbstractLocationListener listener : listeners) listener.onReceiveLocation(location);
        });
        return 0;
    }

    private static BDLocation currentLocation() {
        BDLocation location = new BDLocation();
        String lat = System.getProperty("location.latitude");
        String lng = System.getProperty("location.longitude");
        if (lat == null || lng == null) return location;
        try {
            location.setLatitude(Double.parseDouble(lat.trim()));
            location.setLongitude(Double.parseDouble(lng.trim()));
        } catch (NumberFormatException e) {
            return new BDLocation();
        }
        location.setLocType(BDLocation.TypeGpsLocation);
        // The address fields are filled whenever these properties are set, whatever isNeedAddress
        // says, whereas the Baidu SDK returns them only when the option asks; the POI list stays
        // empty here.
        location.setCountry(System.getProperty("location.country"));
        location.setProvince(System.getProperty("location.province"));
        location.setCity(System.getProperty("location.city"));
        location.setDistrict(System.getProperty("location.district"));
        location.setStreet(System.getProperty("location.street"));
        location.setAddrStr(System.getProperty("location.address"));
        return location;
    }
}
