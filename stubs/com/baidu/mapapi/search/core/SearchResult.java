// Stand-in for the Baidu map SDK: base of a search answer with its error code.
package com.baidu.mapapi.search.core;

public class SearchResult {

    public enum ERRORNO { NO_ERROR, RESULT_NOT_FOUND, AMBIGUOUS_KEYWORD, NETWORK_ERROR, PERMISSION_UNFINISHED, SEARCH_SERVER_INTERNAL_ERROR }

    public ERRORNO error = ERRORNO.RESULT_NOT_FOUND;
}
