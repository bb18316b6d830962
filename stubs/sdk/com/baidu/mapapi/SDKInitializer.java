// Stand-in for the Baidu map SDK's SDKInitializer. The stand-in POI search needs no setup.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
