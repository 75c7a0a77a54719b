// Stand-in for the Baidu map SDK: answer of a place search.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {
    private List<PoiInfo> allPoi;
    private int currentPageNum;

    /** The places found; null when there are none. */
    public List<PoiInfo> getAllPoi() {
        return allPoi;
    }

    public int getCurrentPageNum() {
        return currentPageNum;
    }

    void setCurrentPageNum(int currentPageNum) {
        this.currentPageNum = currentPageNum;
    }
}
