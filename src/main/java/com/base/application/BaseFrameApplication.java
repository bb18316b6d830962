/*
 * Sets up app-wide services when the process starts: a crash handler, the toast, vibrator and
 * clipboard helpers and the xUtils library, plus device-size auto layout when IS_API_ABOVE_KITKAT
 * holds, then the subclass hook onInitData. A second phase is posted to the main looper, so it
 * runs after onCreate returns rather than on another thread. It sets up the Umeng analytics agent
 * with the channel name read from the package, then calls onInitDataThread. getDeviceInfo is a
 * separate static helper that picks a device id and stores it in BaseInfo and the local database.
 */
package com.base.application;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.base.BaseData;
import com.base.BaseInfo;
import com.base.CrashHandler;
import com.base.utils.BaseUtils;
import com.base.utils.ClipboardHelper;
import com.base.utils.DBHelper;
import com.base.utils.ToastHelper;
import com.base.utils.VibratorHelper;
import com.mcxiaoke.packer.helper.PackerNg;
import com.umeng.analytics.MobclickAgent;
import com.zhy.autolayout.config.AutoLayoutConifg;

import org.json.JSONObject;
import org.xutils.common.util.LogUtil;
import org.xutils.x;

public abstract class BaseFrameApplication extends Application implements BaseData {

    /**
     * Points at this application itself; it is assigned in onCreate before either init phase, and
     * the helpers below are initialized with it.
     */
    public BaseFrameApplication instance;

    /**
     * Created while the application object is built on the main thread, so it is bound to the main
     * looper; it is only used to post the deferred init.
     */
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * The returned activity class is passed to CrashHandler during initData, so it is queried on
     * every launch before any activity exists.
     */
    public abstract Class getCrashLauncherActivity();

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before initData, which hands this reference to the helpers.
        instance = this;

        // 初始化数据
        initData();

        // 需延迟初始化数据
        handler.post(new Runnable() {

            @Override
            public void run() {
                initDataThread();
            }
        });
    }

    private void initData() {
        CrashHandler.getInstance().init(instance, getCrashLauncherActivity());
        ToastHelper.getInstance().init(instance);
        VibratorHelper.getInstance().init(instance);
        ClipboardHelper.getInstance().init(instance);

        //xUtils
        x.Ext.init(instance);
        x.Ext.setDebug(IS_DEBUG);

        // When the flag is false this config call is skipped entirely.
        if (IS_API_ABOVE_KITKAT) {
            AutoLayoutConifg.getInstance().useDeviceSize();
        }

        // The subclass hook runs last, after all base helpers are ready.
        onInitData();
    }

    private void initDataThread() {

        // Umeng
        MobclickAgent.setDebugMode(IS_DEBUG);
        MobclickAgent.openActivityDurationTrack(false);

        // The channel name is read from the installed package, with the given fallback when none
        // is found, and stored globally before the analytics config that reports it.
        BaseInfo.channel_name = PackerNg.getMarket(instance, "OFFICE");
        LogUtil.i("initDataThread：" + BaseInfo.channel_name);
        MobclickAgent.UMAnalyticsConfig config = new MobclickAgent.UMAnalyticsConfig(instance,
                "YOUR_UMENG_APP_KEY", BaseInfo.channel_name);
        MobclickAgent.startWithConfigure(config);

        // Called only after the analytics agent has started, so subclass work here runs with
        // analytics configured.
        onInitDataThread();
    }

    /**
     * 设备信息
     */
    public static JSONObject getDeviceInfo(Context context) {
        // A failure before the id is stored, such as a missing permission or an absent service,
        // lands in the catch, and the method returns null with BaseInfo and the database
        // unchanged.
        try {

            JSONObject json = new JSONObject();
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            String device_id = tm.getDeviceId();
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            json.put("mac", mac);
            // The device id falls back first to the Wi-Fi MAC, then to ANDROID_ID. The fixed MAC
            // that recent systems report in place of the real one is no device's own.
            if (BaseUtils.isEmptyString(device_id) && !"02:00:00:00:00:00".equals(mac)) {
                device_id = mac;
            }
            // Still empty means neither the telephony id nor a usable MAC was available, so
            // ANDROID_ID is the last resort.
            if (BaseUtils.isEmptyString(device_id)) {
                device_id = android.provider.Settings.Secure.getString(context.getContentResolver(),
                        android.provider.Settings.Secure.ANDROID_ID);
            }
            // As a side effect of building the JSON, the chosen id is cached globally and
            // persisted under the key device_id.
            BaseInfo.device_id = device_id;
            DBHelper.putStringData("device_id", device_id);

            json.put("device_id", device_id);

            return json;
        } catch (Exception e) {
            if (IS_DEBUG) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * 需要立即做的初始化
     */
    public void onInitData() {

    }

    /**
     * 需要延迟做的初始化
     */
    public void onInitDataThread() {

    }
}
