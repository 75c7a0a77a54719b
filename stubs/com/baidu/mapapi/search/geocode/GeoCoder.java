// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.geocode.GeoCoder): there is no geocoding
// service, so every search answers "no result" (on the main thread, as the SDK does).
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (listener == null || option == null || option.location == null) return false;
        ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        handler.post(() -> {
            if (listener != null) listener.onGetReverseGeoCodeResult(result);
        });
        return true;
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
