// Stand-in for the Baidu map search SDK (com.baidu.mapapi.search): an address hit (the stand-in
// search returns places only, so it never makes one).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;

public class PoiAddrInfo {
    public String name;
    public String address;
    public LatLng location;
}
