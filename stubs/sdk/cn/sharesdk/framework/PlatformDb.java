// Stand-in for ShareSDK's PlatformDb: the account a platform is authorised with.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class PlatformDb {
    private final String platformName;
    /**
     * Held only in memory here, so it is lost with the process, unlike ShareSDK's PlatformDb,
     * which keeps it on the device.
     */
    private final Map<String, String> values = new HashMap<>();

    PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    void put(String key, String value) {
        values.put(key, value);
    }

    void clear() {
        values.clear();
    }

    public String get(String key) {
        return values.get(key);
    }

    public String getUserId() {
        return values.get("userID");
    }

    public String getPlatformNname() {
        return platformName;
    }
}
