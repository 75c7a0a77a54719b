// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.poi.PoiSearch): there is no search service,
// so every search answers "no result" (on the main thread, as the SDK does).
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    private boolean answer(int pageNum) {
        if (listener == null) return false;
        PoiResult result = new PoiResult();
        result.setCurrentPageNum(pageNum);
        handler.post(() -> {
            if (listener != null) listener.onGetPoiResult(result);
        });
        return true;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        return option != null && option.location != null && answer(option.pageNum);
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        return option != null && option.city != null && answer(option.pageNum);
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
