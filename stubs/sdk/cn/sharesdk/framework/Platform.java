// Stand-in for ShareSDK's Platform: sign-in with no third-party service behind it. showUser
// authorises with a local account of this device (user id derived from the platform name, a
// nickname, no portrait, gender unknown) and reports it to the listener on the main thread, in the
// field names the platform uses, so that the app's own login path runs.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Locale;

public class Platform {
    public static final int ACTION_USER_INFO = 8;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
        this.db = new PlatformDb(name);
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    /** No platform client app is known here, so sign-in never goes through one. */
    public boolean isClientValid() {
        return false;
    }

    /**
     * The flag is ignored in this stub; in ShareSDK, SSOSetting turns sign-in through the
     * platform's client app off or on.
     */
    public void SSOSetting(boolean disable) {
    }

    /** Whether an account is authorised. */
    public boolean isValid() {
        return db.getUserId() != null;
    }

    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void showUser(String account) {
        if (!isValid()) {
            String userId = "local_" + name.toLowerCase(Locale.ROOT);
            db.put("userID", userId);
            db.put("nickname", name + "用户");
            db.put("icon", "");
            if (name.startsWith("Wechat")) {
                db.put("unionid", userId);
            }
        }
        // The fields as each platform names them.
        final HashMap<String, Object> res = new HashMap<>();
        res.put("nickname", db.get("nickname"));
        if ("SinaWeibo".equals(name)) {
            res.put("gender", "n");
            res.put("profile_image_url", db.get("icon"));
        } else if ("QQ".equals(name)) {
            res.put("gender", "未知");
            res.put("figureurl_qq_2", db.get("icon"));
        } else {
            res.put("gender", "未知");
            res.put("headimgurl", db.get("icon"));
            res.put("unionid", db.get("unionid"));
        }
        final PlatformActionListener target = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onComplete(Platform.this, ACTION_USER_INFO, res);
                }
            }
        });
    }
}
