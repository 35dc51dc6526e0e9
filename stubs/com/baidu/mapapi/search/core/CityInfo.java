// Stand-in for the Baidu map search SDK (com.baidu.mapapi.search): a city where a keyword has hits.
package com.baidu.mapapi.search.core;

public class CityInfo {
    public String city;
    public int num;
}
