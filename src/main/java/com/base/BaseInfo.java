/*
 * Keeps the app's mutable session state in static fields and mirrors several of them to local
 * storage through DBHelper. readData fills the fields from storage, the package manager and the
 * starting activity; the private getters load the user, IM info, token and location from storage
 * when the field is empty, and the public setters update memory and storage together. Login state
 * is derived from the token alone, and doExitLogin wipes user, IM info and token from both places.
 * The fields are static, so every activity in the process shares them.
 */
package com.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSON;
import com.base.activity.BaseFrameActivity;
import com.base.model.Address;
import com.base.model.IMKIT;
import com.base.model.User;
import com.base.utils.BaseUtils;
import com.base.utils.DBHelper;
import com.base.utils.LocalActivityManager;
import com.base.utils.SizeUtils;
import com.mcxiaoke.packer.helper.PackerNg;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import org.json.JSONObject;
import org.xutils.common.util.LogUtil;

public class BaseInfo implements BaseData {

    /*
    临时变量
     */
    public static AppStatusConstant appStatus = AppStatusConstant.STATUS_FORCE_KILLED; // App 生命周期状态，默认是被系统强制杀死

    public static boolean isUpdateAuto; // 是否自动下载升级

    public static boolean isFirstStart; // 是否首次启动 App
    public static String device_id; // 设备 ID

    public static String phone_default; // 默认联系电话
    public static String phone_service; // 客服联系电话

    public static String package_name; // 应用包名
    public static String version_name; // 版本名称
    public static int version_code; // 版本号
    public static String channel_name; // 渠道名称
    public static String net_error_tips; // 网络连接失败提示语

    public static File savePath; // 数据存储路径

    public static User me; // 个人信息

    public static final int pageAmount = 10; // 列表默认每页加载数量

    public static String pp_token; // 用户标识

    public static IMKIT imKit; // IM 信息

    public static Address addressLocation; // 定位地址信息

    public static int statusBarHeight; // 沉浸式状态栏高度

    /**
     * When the field is null, parses the JSON stored under user; the result can still be null, in
     * which case the next call tries the load again.
     */
    private static User getMe() {

        if (me == null) {

            String meStr = DBHelper.getStringData("user", null);
            me = JSON.parseObject(meStr, User.class);

        }

        return me;
    }

    public static void setMe(User me) {

        // The field is assigned even for null, but only a non-null user is serialised and stored;
        // removing the stored copy is done by clearUser.
        BaseInfo.me = me;

        if (BaseInfo.me != null) {

            me.setAvatar(me.getAvatar());

            String meStr = JSON.toJSONString(me);
            DBHelper.putStringData("user", meStr);

        }

    }

    /**
     * Parses the response into a User, substituting an empty User when parsing yields null, then
     * goes through setMe(User) so the user is also persisted.
     */
    public static void setMe(JSONObject jsonObject) {
        me = JSON.parseObject(jsonObject.toString(), User.class);
        if (me == null) {
            me = new User();
        }
        BaseInfo.setMe(me);
    }

    private static void clearUser() {

        me = null;
        DBHelper.putStringData("user", null);
    }

    /**
     * Same lazy load as getMe, from the imkit key.
     */
    private static IMKIT getIMKIT() {

        if (imKit == null) {

            String imStr = DBHelper.getStringData("imkit", null);
            imKit = JSON.parseObject(imStr, IMKIT.class);

        }

        return imKit;
    }

    /**
     * Takes the chat member of the response; optString does not throw when it is missing. The raw
     * string is what gets stored, so getIMKIT later parses exactly what was received.
     */
    public static void setIMKIT(JSONObject json) {

        String imStr = json.optString("chat");

        imKit = JSON.parseObject(imStr, IMKIT.class);

        DBHelper.putStringData("imkit", imStr);
    }

    private static void clearIMKIT() {

        imKit = null;

        DBHelper.putStringData("imkit", null);

    }

    /**
     * Reloads from storage whenever the cached token is null or empty, not only when it is null.
     */
    private static String getPp_token() {

        if (BaseUtils.isEmptyString(pp_token)) {
            pp_token = DBHelper.getStringData("pp_token", null);
        }

        return pp_token;
    }

    /**
     * Only a non-empty token is written to storage; the stored token is removed through
     * clearPp_token.
     */
    public static void setPp_token(String pp_token) {

        BaseInfo.pp_token = pp_token;

        if (!BaseUtils.isEmptyString(pp_token)) {
            DBHelper.putStringData("pp_token", pp_token);
        }

    }

    private static void clearPp_token() {

        pp_token = null;

        DBHelper.putStringData("pp_token", null);

    }

    /**
     * Unlike getMe, this never returns null: if neither memory nor storage holds an address, an
     * empty Address is cached and returned.
     */
    private static Address getAddressLocation() {

        if (addressLocation == null) {

            String addressStr = DBHelper.getStringData("address_location", null);
            addressLocation = JSON.parseObject(addressStr, Address.class);

        }

        if (addressLocation == null) {
            addressLocation = new Address();
        }

        return addressLocation;
    }

    public static void setAddressLocation(Address addressLocation) {
        BaseInfo.addressLocation = addressLocation;

        if (BaseInfo.addressLocation != null) {

            String addressStr = JSON.toJSONString(addressLocation);
            DBHelper.putStringData("address_location", addressStr);

        }

    }

    /**
     * Reads the field directly rather than through getAddressLocation. Tries the address name,
     * then its detail, then the beijing string resource; for example an empty name with a set
     * detail returns the detail.
     */
    public static String getAddressLocationStr(Activity activity) {

        String addressLocationStr = null;

        if (addressLocation != null) {

            addressLocationStr = addressLocation.getName();

            if (BaseUtils.isEmptyString(addressLocationStr)) {
                addressLocationStr = addressLocation.getDetail();
            }

        }

        if (BaseUtils.isEmptyString(addressLocationStr)) {
            addressLocationStr = activity.getString(R.string.beijing);
        }

        return addressLocationStr;
    }

    /**
     * Uses the name of the location's city when there is one and it is non-empty; otherwise falls
     * back to getAddressLocationStr.
     */
    public static String getAddressLocationCity(Activity activity) {

        String addressLocationCity = null;

        if (addressLocation != null) {

            Address address = addressLocation.getCity();

            if (address != null) {
                addressLocationCity = address.getName();
            }

        }

        if (BaseUtils.isEmptyString(addressLocationCity)) {
            addressLocationCity = getAddressLocationStr(activity);
        }

        return addressLocationCity;
    }

    /**
     * Only the token counts; the stored user is not consulted.
     */
    public static boolean isLogin() {
        return !BaseUtils.isEmptyString(getPp_token());
    }

    /**
     * When logged out, opens the given screen with REQUEST_LOGIN and returns false, so the caller
     * should stop and handle the result in onActivityResult.
     */
    public static boolean checkLogin(Activity activity, Class clazz) {
        if (isLogin()) {
            return true;
        } else {
            Intent intent = new Intent(activity, clazz);
            activity.startActivityForResult(intent, REQUEST_LOGIN);
            return false;
        }
    }

    /**
     * Clears memory and storage for user, IM info and token, then ends the analytics user profile.
     */
    public static void doExitLogin() {

        LogUtil.i("doExitLogin");

        clearUser();
        clearIMKIT();
        clearPp_token();

        MobclickAgent.onProfileSignOff();

    }

    /**
     * Refreshes shared state when a screen starts. Package name, version, channel, error text and
     * save path are filled only while still empty or zero, so they are looked up once per process;
     * the flags, phone numbers and device ID are reread on every call. The status bar height stays
     * 0 unless the device is KitKat or later and the activity asks for a translucent status bar.
     */
    public static void readData(BaseFrameActivity activity) {

        LogUtil.e("readData：" + activity.pageName + " - " + activity.className);

        /*
        读取本地数据到内存
         */
        statusBarHeight = IS_API_ABOVE_KITKAT && activity.isTranStatusBar() ? SizeUtils.getStatusBarHeight() : 0;
        isFirstStart = DBHelper.getBooleanData("is_first_start", true);

        device_id = DBHelper.getStringData("device_id", null);

        if (BaseUtils.isEmptyString(package_name)) {
            package_name = activity.getPackageName();
        }

        // The lookup is for this app's own package; a failure is printed only in debug builds and
        // leaves whichever version field was not yet read unset.
        try {

            if (BaseUtils.isEmptyString(version_name)) {
                version_name = activity.getPackageManager().getPackageInfo(package_name, 0).versionName;
            }

            // Zero is the unset marker for version_code.
            if (version_code == 0) {
                version_code = activity.getPackageManager().getPackageInfo(package_name, 0).versionCode;
            }

        } catch (PackageManager.NameNotFoundException e) {
            if (IS_DEBUG) {
                e.printStackTrace();
            }
        }

        if (BaseUtils.isEmptyString(channel_name)) {
            channel_name = PackerNg.getMarket(activity);
        }

        if (BaseUtils.isEmptyString(net_error_tips)) {
            net_error_tips = activity.getResources().getString(R.string.net_error_content);
        }

        // A fixed folder on external storage; the mkdirs result is only logged, so a failure does
        // not stop startup.
        if (savePath == null) {
            savePath = new File(android.os.Environment.getExternalStorageDirectory(), "DEMO_APP/data");
        }

        if (!savePath.exists()) {
            boolean mkdirs = savePath.mkdirs();
            LogUtil.i("savePath mkdirs：" + mkdirs);
        }

        isUpdateAuto = DBHelper.getBooleanData("is_update_auto", true);

        phone_default = DBHelper.getStringData("phone_default", null);
        phone_service = DBHelper.getStringData("phone_service", null);

        // Loads the lazy caches so later code can read the static fields directly, as
        // getAddressLocationStr does.
        getMe();
        getIMKIT();
        getPp_token();
        getAddressLocation();

        LogUtil.e("Page Name：" + activity.pageName);
        LogUtil.e("Class Name：" + activity.className);

        LogUtil.e("Version Name：" + version_name);
        LogUtil.e("Version Code：" + version_code);
        LogUtil.e("Channel Name：" + channel_name);

        LogUtil.e("Phone Brand：" + PHONE_BRAND);
        LogUtil.e("Phone Model：" + PHONE_MODEL);

        LogUtil.e("Screen Width：" + SizeUtils.getScreenWidth());
        LogUtil.e("Screen Height：" + SizeUtils.getScreenHeight());
        LogUtil.e("Screen Density：" + SizeUtils.getDensity());
        LogUtil.e("Screen statusBarHeight：" + SizeUtils.getStatusBarHeight());

        LogUtil.e("Save Path：" + savePath.getAbsolutePath());

        // Debug builds also log every activity tracked by LocalActivityManager, using page and
        // class names for BaseFrameActivity and title and class name for any other activity.
        if (IS_DEBUG) {

            int count = LocalActivityManager.getInstance().getActivityCount();

            LogUtil.e("Activity Count：" + count);

            for (int i = 0; i < count; i++) {

                Activity activityTemp = LocalActivityManager.getInstance().getActivityByIndex(i);

                String activityName;

                if (activityTemp instanceof BaseFrameActivity) {
                    activityName = ((BaseFrameActivity) activityTemp).pageName + " - " + ((BaseFrameActivity) activityTemp).className;
                } else {
                    activityName = activityTemp.getTitle().toString() + " - " + activityTemp.getClass().getName();
                }

                LogUtil.e("Activity Name：" + activityName);

            }

        }

    }

    /**
     * Only logs the page; persistence happens in the setters as values change, not here.
     */
    public static void writeData(BaseFrameActivity activity) {

        try {

            LogUtil.e("writeData：" + activity.pageName + " - " + activity.className);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
