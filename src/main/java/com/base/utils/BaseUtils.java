/*
 * Static helpers shared across the app: null-safe string and list checks, an activity liveness
 * test, a global double-click guard, phone masking, thumbnail URL building from size constants and
 * the screen width, a version check against the code saved in DBHelper, a media scan request, and
 * RadioGroup syncing for ViewPager pages. The only state is lastClickTime, which every caller of
 * isFastDoubleClick shares.
 */
package com.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.base.BaseData;
import com.base.BaseInfo;

import java.io.File;
import java.util.List;

/**
 * 常用工具方法
 */
public class BaseUtils implements BaseData {

    /**
     * 上次点击时间
     */
    private static long lastClickTime;

    /**
     * 空字符串（null 或长度为 0）
     */
    public static boolean isEmptyString(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * 空列表（null 或没有元素）
     */
    public static boolean isEmptyList(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * 列表长度，null 为 0
     */
    public static int getListSize(List<?> list) {
        return list == null ? 0 : list.size();
    }

    /**
     * Activity 是否还在运行（未关闭、未销毁）
     */
    public static boolean isActivityRunning(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        // isDestroyed exists only from API 17, so older devices rely on isFinishing alone.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed();
    }

    /**
     * 是否快速双击：距上次有效点击不到双击间隔时为 true
     */
    public static boolean isFastDoubleClick() {
        long time = SystemClock.elapsedRealtime();
        long interval = time - lastClickTime;
        // Example with a 300 ms timeout: clicks at 1000, 1200 and 1400 ms return false, true and
        // false. The second click is blocked, and the third is measured from 1000 and so passes.
        if (interval > 0 && interval < ViewConfiguration.getDoubleTapTimeout()) {
            return true;
        }
        // Only accepted clicks update the time, so blocked clicks never lengthen the window.
        lastClickTime = time;
        return false;
    }

    /**
     * 隐藏手机号中间四位，如 138****1234
     */
    public static String getHiddenPhone(String phone) {
        // Null, empty and strings shorter than 7 come back unchanged. 13812341234 becomes
        // 138****1234, and the 7-character 1234567 becomes 123****4567.
        if (isEmptyString(phone) || phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /**
     * 默认尺寸的缩略图地址
     */
    public static String getPhotoZoomUrl(String url) {
        return getPhotoZoomUrl(PHOTO_ZOOM_LEVEL_1, PHOTO_ZOOM_LEVEL_1, url);
    }

    /**
     * 指定宽高（px）的缩略图地址：在地址后加上 w、h 参数；空地址返回 ""
     */
    public static String getPhotoZoomUrl(int width, int height, String url) {
        if (isEmptyString(url)) {
            return "";
        }
        // Example: a.jpg becomes a.jpg?w=200&h=100, and a.jpg?x=1 becomes a.jpg?x=1&w=200&h=100.
        return url + (url.contains("?") ? "&" : "?") + "w=" + width + "&h=" + height;
    }

    /**
     * 指定宽高比的缩略图地址，宽度为屏幕宽度（不超过 LIMIT_PHOTO_MAX_WIDTH）
     */
    public static String getPhotoZoomUrlRatio(int aspectX, int aspectY, String url) {
        int width = Math.min(SizeUtils.getScreenWidth(), LIMIT_PHOTO_MAX_WIDTH);
        // Example: width 1080 at 16:9 gives 1080*9/16 = 607 after integer division. A non-positive
        // aspectX gives a square.
        int height = aspectX > 0 ? width * aspectY / aspectX : width;
        return getPhotoZoomUrl(width, height, url);
    }

    /**
     * 地址中的文件名
     */
    public static String getUrlFileName(String url) {
        // Null or empty input is returned as is; otherwise the last path segment, which is null
        // for a url without a path.
        return isEmptyString(url) ? url : Uri.parse(url).getLastPathSegment();
    }

    /**
     * 当前安装版本是否与上次记录的版本（DBHelper 的 VersionCode）相同
     */
    public static boolean isSameVersion(Context context) {
        // BaseInfo.version_code is kept if the package lookup fails.
        int versionCode = BaseInfo.version_code;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            if (IS_DEBUG) {
                e.printStackTrace();
            }
        }
        // A missing key reads as 0, so with nothing recorded the check fails unless the version
        // code itself is 0.
        return DBHelper.getIntData(DBHelper.KEY_VERSION_CODE, 0) == versionCode;
    }

    /**
     * 通知媒体库扫描该文件
     */
    public static void resetMediaFile(Context context, File file) {
        // Passing null mime types and a null callback lets the scanner infer the type and report
        // nothing back.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }

    /**
     * 选中 RadioGroup 中第 position 个按钮，越界时不处理
     */
    public static void setRadioGroupChecked(RadioGroup radioGroup, int position) {
        // Non-RadioButton children are skipped. Checking the button itself lets the RadioGroup
        // uncheck the previous one.
        if (radioGroup != null && position >= 0 && position < radioGroup.getChildCount()) {
            View child = radioGroup.getChildAt(position);
            if (child instanceof RadioButton) {
                ((RadioButton) child).setChecked(true);
            }
        }
    }

    /**
     * ViewPager 翻页时同步 RadioGroup 指示点
     */
    public static void addOnPageChangeListener(ViewPager viewPager, final RadioGroup radioGroup) {
        // The listener is added, not replaced, so each call adds another one. A null radioGroup is
        // handled inside setRadioGroupChecked.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setRadioGroupChecked(radioGroup, position);
            }
        });
    }
}
