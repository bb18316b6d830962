/*
 * Wraps a single location client in a process-wide singleton: init builds the client with fixed
 * options, setListener attaches a callback, start asks for location permission and starts the
 * client only once permission is granted, and stop halts it. The client field is the only state
 * the methods share. Each method checks that field, so calls made before init, or after
 * stop(true), do nothing until init runs again. Each fix passes through a wrapper that can log it
 * before handing it to the caller's listener.
 */
package com.belsarel.app.utils;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.base.BaseData;
import com.base.activity.BaseFrameActivity;
import com.base.utils.BaseUtils;
import com.base.utils.PermissionHelper;

import java.util.List;

import org.xutils.common.util.LogUtil;

public class LocationHelper implements BaseData {
    /**
     * Null until init runs and again after stop(true); every public method treats null as "not
     * initialised" and returns without acting.
     */
    private LocationClient locationClient;

    /**
     * The holder class is loaded on the first call here, so the instance is created lazily and
     * exactly once, backed by JVM class-initialisation guarantees.
     */
    public static LocationHelper getInstance() {
        return HelperHolder.instance;
    }

    private LocationHelper() {
    }

    /**
     * Must run before setListener and start, which are no-ops while the client is null. Calling it
     * again replaces the client object without stopping the previous one, and listeners registered
     * on the old client do not carry over.
     */
    public void init(Context context) {
        locationClient = new LocationClient(context);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，设置定位模式，默认高精度
        //LocationMode.Hight_Accuracy：高精度；
        //LocationMode. Battery_Saving：低功耗；
        //LocationMode. Device_Sensors：仅使用设备；
        option.setCoorType("bd09ll");//可选，设置返回经纬度坐标类型，默认gcj02
        //gcj02：国测局坐标；
        //bd09ll：百度经纬度坐标；
        //bd09：百度墨卡托坐标；
        //海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
        int span = 0;
        option.setScanSpan(span);//可选，设置发起定位请求的间隔，int类型，单位ms
        //如果设置为0，则代表单次定位
        //如果设置非0，需设置1000ms以上才有效，SDK会自动保持频率不低于1Hz
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);//可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false
        option.setIsNeedLocationDescribe(true);//可选，是否需要位置描述信息，默认为不需要，即参数为false
        option.setIsNeedLocationPoiList(true);//可选，是否需要周边POI信息，默认为不需要，即参数为false
        option.setIgnoreKillProcess(false);//可选，定位SDK内部是一个service，并放到了独立进程。
        //设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
        option.SetIgnoreCacheException(false);//可选，是否收集CRASH信息，默认收集，即参数为false
        option.setEnableSimulateGps(false);//可选，设置是否需要过滤GPS仿真结果，默认需要，即参数为false
        // The options are applied to the client here, before any start call can use them.
        locationClient.setLocOption(option);
    }

    /**
     * Each call registers a new wrapper on the current client, and nothing here unregisters
     * earlier ones. If there is no client yet, the listener is silently dropped.
     */
    public void setListener(final BDLocationListener listener) {
        if (locationClient != null) {
            locationClient.registerLocationListener(new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation location) {
                    // IS_DEBUG is not declared in this class and is inherited through the
                    // implemented BaseData interface.
                    if (IS_DEBUG) {
                        //打印日志
                        printLocationLog(location);
                    }
                    //回调监听
                    if (listener != null) {
                        listener.onReceiveLocation(location);
                    }
                }
            });
        }
    }

    /**
     * Does nothing at all, and calls neither listener method, if init has not run. Otherwise the
     * client starts inside the permission callback, so location only begins after the user grants
     * access.
     */
    public void start(BaseFrameActivity activity, final PermissionHelper.PermissionListener listener) {
        if (locationClient != null) {
            PermissionHelper.getInstance().requestLocation(activity, new PermissionHelper.PermissionListener() {
                @Override
                public void onPermissionsGranted() {
                    // The caller is told about the grant before the client is started.
                    if (listener != null) {
                        listener.onPermissionsGranted();
                    }
                    //通过权限检测，开始定位
                    if (locationClient != null) {
                        locationClient.start();
                    } else {
                        if (listener != null) {
                            listener.onPermissionsDenied();
                        }
                    }
                }

                @Override
                public void onPermissionsDenied() {
                    if (listener != null) {
                        listener.onPermissionsDenied();
                    }
                }
            });
        }
    }

    /**
     * Stops the client only if it is running. Passing true also drops the client, so init is
     * needed before the next setListener or start.
     */
    public void stop(boolean isSetNull) {
        if (locationClient != null) {
            if (locationClient.isStarted()) {
                locationClient.stop();
            }
            if (isSetNull) {
                locationClient = null;
            }
        }
    }

    private void printLocationLog(BDLocation location) {
        // Logs the whole location object first, which prints "null" when no fix arrived; the
        // field-by-field lines follow only for a non-null location.
        LogUtil.i("onReceiveLocation：" + location);
        if (location != null) {
            LogUtil.i("AddStr：" + location.getAddrStr());
            LogUtil.i("LocationDescribe：" + location.getLocationDescribe());
            LogUtil.i("LocTypeDescription：" + location.getLocTypeDescription());
            LogUtil.i("Country：" + location.getCountry());
            LogUtil.i("CountryCode：" + location.getCountryCode());
            LogUtil.i("Province：" + location.getProvince());
            LogUtil.i("City：" + location.getCity());
            LogUtil.i("CityCode：" + location.getCityCode());
            LogUtil.i("District：" + location.getDistrict());
            LogUtil.i("Street：" + location.getStreet());
            LogUtil.i("StreetNumber：" + location.getStreetNumber());
            LogUtil.i("BuildingName：" + location.getBuildingName());
            LogUtil.i("BuildingID：" + location.getBuildingID());
            LogUtil.i("Floor：" + location.getFloor());
            LogUtil.i("IndoorLocationSupportBuildingName：" + location.getIndoorLocationSurpportBuidlingName());
            LogUtil.i("IndoorLocationSupportBuildingID：" + location.getIndoorLocationSurpportBuidlingID());
            List<Poi> poiList = location.getPoiList();
            // The name of each nearby POI is logged only when the list is non-empty.
            if (!BaseUtils.isEmptyList(poiList)) {
                for (Poi poi : poiList) {
                    LogUtil.i("poi：" + poi.getName());
                }
            }
        }
    }

    /**
     * 静态内部类实现单例模式
     */
    private static class HelperHolder {
        /**
         * Private constructor plus this holder field make getInstance the only way to obtain the
         * helper.
         */
        private static final LocationHelper instance = new LocationHelper();
    }
}
