// Stand-in for ShareSDK's ShareSDK: hands out one Platform object per platform name.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    private static final Map<String, Platform> platforms = new HashMap<>();

    /**
     * Does nothing here, unlike ShareSDK's initSDK, which sets up the SDK for the app.
     */
    public static void initSDK(Context context) {
    }

    /** null for an empty name. */
    public static synchronized Platform getPlatform(String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        Platform platform = platforms.get(name);
        if (platform == null) {
            platform = new Platform(name);
            platforms.put(name, platform);
        }
        return platform;
    }
}
