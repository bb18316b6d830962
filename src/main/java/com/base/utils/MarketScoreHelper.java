package com.base.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;

public class MarketScoreHelper {

    /**
     * Null stands for no particular market: the intent then goes to whatever app handles market
     * links.
     */
    private static final String MARKET_PACKAGE_NAME_NULL = null;// 默认
    /**
     * 360手机助手
     */
    private static final String MARKET_PACKAGE_NAME_QH360 = "com.qihoo.appstore";
    /**
     * 百度手机助手
     */
    private static final String MARKET_PACKAGE_NAME_BAIDU = "com.baidu.appsearch";
    /**
     * 小米应用商店
     */
    private static final String MARKET_PACKAGE_NAME_XIAOMI = "com.xiaomi.shop";
    /**
     * 应用宝
     */
    private static final String MARKET_PACKAGE_NAME_YINGYONGBAO = "com.tencent.android.qqdownloader";
    /**
     * 豌豆荚
     */
    private static final String MARKET_PACKAGE_NAME_WANDOUJIA = "com.wandoujia.phoenix2";
    /**
     * 华为应用市场
     */
    private static final String MARKET_PACKAGE_NAME_HUAWEI = "com.huawei.appmarket";

    private MarketScoreHelper() {
    }

    public static MarketScoreHelper getInstance() {
        return MarketScoreHolder.INSTANCE;
    }

    public void openMarket(Activity activity, MARKET_TYPE market_type, String appPackageName) {
        // For NULL both stay null: no package check is made, and the tip, which then reads "null",
        // shows only when no app opens market links.
        String marketPackageName = null, channel = null;
        // Each case sets both the package to target and the market's display name used in the tip.
        switch (market_type) {
            case NULL:
                marketPackageName = MARKET_PACKAGE_NAME_NULL;
                channel = null;
                break;
            case QH360:
                marketPackageName = MARKET_PACKAGE_NAME_QH360;
                channel = "360手机助手";
                break;
            case BAIDU:
                marketPackageName = MARKET_PACKAGE_NAME_BAIDU;
                channel = "百度手机助手";
                break;
            case XIAOMI:
                marketPackageName = MARKET_PACKAGE_NAME_XIAOMI;
                channel = "小米应用商店";
                break;
            case YINGYONGBAO:
                marketPackageName = MARKET_PACKAGE_NAME_YINGYONGBAO;
                channel = "应用宝";
                break;
            case WANDOUJIA:
                marketPackageName = MARKET_PACKAGE_NAME_WANDOUJIA;
                channel = "豌豆荚";
                break;
            case HUAWEI:
                marketPackageName = MARKET_PACKAGE_NAME_HUAWEI;
                channel = "华为应用市场";
                break;
        }
        // The tip is built before it is known to be needed, since both the not-installed path and
        // the no-handler path show it.
        String errorTips = "手机暂未安装" + channel + "哟~";
        openMarket(activity, marketPackageName, appPackageName, errorTips);
    }

    private void openMarket(Activity activity, String marketPackageName, String appPackageName, String errorTips) {
        Uri uri = Uri.parse("market://details?id=" + appPackageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // A null or empty market package skips the installed check and leaves the intent open to
        // any market app.
        if (!BaseUtils.isEmptyString(marketPackageName)) {
            if (isMarketAvailable(activity, marketPackageName)) {
                intent.setPackage(marketPackageName);
            } else {
                ToastHelper.getInstance().showShort(errorTips);
            }
        }
        // NEW_TASK starts the market in its own task instead of on top of this activity's stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastHelper.getInstance().showShort(errorTips);
        }
    }

    /**
     * 检测手机是否安装某个应用市场
     *
     * @param context
     * @param packageName
     * @return
     */
    private boolean isMarketAvailable(Context context, String packageName) {
        // 获取所有已安装程序的包信息
        return getAvailablePackageNameList(context).contains(packageName);
    }

    /**
     * 获取所有已安装应用的包名
     *
     * @param context
     * @return
     */
    private List<String> getAvailablePackageNameList(Context context) {
        // Flag 0 asks only for basic package info. Every package name is collected and also
        // written to the log.
        List<PackageInfo> packageInfoList = context.getPackageManager().getInstalledPackages(0);
        List<String> packageNameList = new ArrayList<>();
        if (packageInfoList != null) {
            for (int i = 0; i < packageInfoList.size(); i++) {
                String packageName = packageInfoList.get(i).packageName;
                packageNameList.add(packageName);
                LogUtil.e(packageName);
            }
        }
        return packageNameList;
    }

    /**
     * NULL means no preferred market; each other constant maps to one package in openMarket's
     * switch.
     */
    public enum MARKET_TYPE {
        NULL, QH360, BAIDU, XIAOMI, YINGYONGBAO, WANDOUJIA, HUAWEI
    }

    private static class MarketScoreHolder {
        private static final MarketScoreHelper INSTANCE = new MarketScoreHelper();
    }
}
