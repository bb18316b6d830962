// Stand-in for the Baidu map SDK's PoiIndoorInfo (an indoor place; the stand-in search has none).
package com.baidu.mapapi.search.poi;

public class PoiIndoorInfo {
    public String name;
    public String address;
}
