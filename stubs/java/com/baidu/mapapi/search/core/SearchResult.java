// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.core): base of search answers.
package com.baidu.mapapi.search.core;

/** 描 述：检索结果基类，error 表示成功或失败原因 */
public class SearchResult {
    public enum ERRORNO { NO_ERROR, RESULT_NOT_FOUND, AMBIGUOUS_KEYWORD, AMBIGUOUS_ROURE_ADDR, NETWORK_ERROR }

    public ERRORNO error = ERRORNO.RESULT_NOT_FOUND;
}
