// Stand-in for the Baidu map SDK: answer of a place detail / indoor search.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailSearchResult extends SearchResult {
}
