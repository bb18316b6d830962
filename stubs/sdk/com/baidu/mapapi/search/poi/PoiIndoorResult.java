// Stand-in for the Baidu map SDK's PoiIndoorResult. The stand-in search runs no indoor queries,
// so it never sends one; the type exists for the listener's shape.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiIndoorResult extends SearchResult {
    private final List<PoiIndoorInfo> poiInfoList = new ArrayList<>();

    public List<PoiIndoorInfo> getmArrayPoiInfo() {
        return poiInfoList;
    }
}
