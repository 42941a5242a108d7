// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.route): a route answer the app does not read.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {
}
