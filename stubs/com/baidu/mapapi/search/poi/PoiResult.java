// Stand-in for the Baidu map search SDK (com.baidu.mapapi.search): one page of a place search.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {
    List<PoiInfo> allPoi;
    List<CityInfo> suggestCities;

    /** The places of this page, or null when the page holds none. */
    public List<PoiInfo> getAllPoi() {
        return allPoi;
    }

    public List<PoiAddrInfo> getAllAddr() {
        // Always null in this stub, while the real result returns its address hits.
        return null;
    }

    /** With AMBIGUOUS_KEYWORD: the other cities where the keyword has hits. */
    public List<CityInfo> getSuggestCityList() {
        return suggestCities;
    }
}
