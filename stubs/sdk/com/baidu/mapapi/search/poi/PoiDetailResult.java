// Stand-in for the Baidu map SDK's PoiDetailResult. The stand-in search runs no detail queries,
// so it never sends one; the type exists for the listener's shape.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
    private String name;
    private String address;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
