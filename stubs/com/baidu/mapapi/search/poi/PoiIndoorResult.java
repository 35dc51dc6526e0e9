// Stand-in for the Baidu map search SDK (com.baidu.mapapi.search): indoor search answer.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
