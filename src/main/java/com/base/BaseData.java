/*
 * Holds the app-wide constants: build and environment switches, the server base addresses derived
 * from them, activity request codes, extra keys, order list filter values, login platform names,
 * device facts read from Build, and image limits. Interface fields are implicitly public static
 * final, so each value is computed once when the interface is first initialised. Classes such as
 * BaseInfo implement the interface to use these names unqualified.
 */
package com.base;

import android.os.Build;

public interface BaseData {

    /*
    全局参数
     */

    enum Version {
        DEBUG, RELEASE
    }

    enum Environment {
        TEST, PRE_LINE, FORMAL
    }

    enum AppStatusConstant {
        STATUS_FORCE_KILLED, // app 被系统强制杀死
        STATUS_NORMAL // 正常状态
    }

    /**
     * Changing this one value switches both host prefixes below; IS_DEBUG depends only on
     * VERSION_TYPE, not on the environment.
     */
    Environment Environment_TYPE = Environment.FORMAL; // 环境类型
    Version VERSION_TYPE = Version.RELEASE; // APP版本类型
    boolean IS_DEBUG = VERSION_TYPE == Version.DEBUG; // 是否测试阶段

    String URL_HEADER = Environment_TYPE.equals(Environment.TEST) ? "testapi" : Environment_TYPE.equals(Environment.PRE_LINE) ? "rcapi" : "api";
    /**
     * Web host prefix, chosen the same way; FORMAL yields an empty prefix, so URL_REQUEST_WEB and
     * URL_AGREEMENT use the bare domain.
     */
    String URL_HEADER_TIPS = Environment_TYPE.equals(Environment.TEST) ? "app." : Environment_TYPE.equals(Environment.PRE_LINE) ? "rc." : "";
    String URL_REQUEST = "https://" + URL_HEADER + ".shop.example";
    String URL_REQUEST_WEB = "https://" + URL_HEADER_TIPS + "shop.example";
    String URL_AGREEMENT = URL_REQUEST_WEB + "/@m/user/agreement"; // 用户协议

    String APP_ID = "3";
    String CLIENT_TYPE = "android";

    /**
     * Request codes for startActivityForResult, each distinct so onActivityResult can tell the
     * callers apart; BaseInfo.checkLogin sends REQUEST_LOGIN.
     */
    int REQUEST_PERMISSION_SETTING = 1;
    int REQUEST_PHOTO = 2;
    int REQUEST_VIDEO = 3;
    int REQUEST_CROP = 4;
    int REQUEST_LOGIN = 5;
    int REQUEST_BIND_PHONE = 6;
    int REQUEST_LOCATION = 7;
    int REQUEST_WELCOME = 8;
    int REQUEST_ORDER_PAY = 9;
    int REQUEST_ADDRESS_ADD = 10;
    int REQUEST_ADDRESS_LIST = 11;
    int REQUEST_ADDRESS_EDIT = 12;
    int REQUEST_BOOT = 13;
    int REQUEST_VIEW_WEB = 14;

    int TITLE_BAR_ICON_WIDTH = 72; // 单位 px
    int TITLE_BAR_ICON_HEIGHT = 72; // 单位 px

    // Handler 相关
    int HANDLER_TIME_DOWN = 1; // 倒计时 Handler 标识

    // 定时器相关
    int TIME_EXIT = 2000; // 2s内点击两次返回键提示
    long TIME_BANNER_AUTO_SWITCH = 3000; // 3s 自动滑动一次

    /**
     * Keys for Intent and Bundle extras; the sending and receiving screens must use the same
     * constant.
     */
    String KEY_BUNDLE = "Bundle";
    String KEY_TITLE = "Title";
    String KEY_TYPE = "Type";
    String KEY_SOURCE_NAME = "SourceName";
    String KEY_TIPS = "Tips";
    String KEY_DESCRIPTION = "Description";
    String KEY_ADDRESS = "Address";
    String KEY_ADDRESS_LIST = "AddressList";
    String KEY_ORDER_CODE = "OrderCode";
    String KEY_ORDER_LIST_TYPE = "OrderListType";
    String KEY_ORDER_PAY_TYPE = "OrderPayType";
    String KEY_SERVICE_MODE = "ServiceMode";
    String KEY_SERVICE_PLACE = "ServicePlace";
    String KEY_SERVICE_TYPE = "ServiceType";
    String KEY_CODE = "Code";
    String KEY_URL = "Url";
    String KEY_CONTENT = "Content";
    String KEY_PREVIEW_TITLE = "PreviewTitle";
    String KEY_PREVIEW_URL = "PreviewUrl";
    String KEY_HINT = "Hint";
    String KEY_MAX_LENGTH = "MaxLength";
    String KEY_LIMIT_COUNT = "LimitCount";
    String KEY_IS_ADDRESS_MANAGE = "isAddressManage";
    String KEY_CROP_FILE = "CropFile";

    String ORDER_LIST_TYPE_ALL = "orders.list.all"; // 全部订单
    String ORDER_LIST_TYPE_NOT_SERVICE = "orders.list.process"; // 待服务订单
    String ORDER_LIST_TYPE_NOT_RATING = "orders.list.rating"; // 待评价订单
    String ORDER_LIST_TYPE_FINISH = "orders.list.finish"; // 已完成订单

    String PLATFORM_SOURCE_WECHAT = "wechat";
    String PLATFORM_SOURCE_WEIBO = "weibo";
    String PLATFORM_SOURCE_QQ = "qq";

    /**
     * Read once from Build when the interface is initialised, then logged by BaseInfo.readData.
     */
    String PHONE_BRAND = android.os.Build.BRAND;
    String PHONE_MODEL = android.os.Build.MODEL;

    int VERSION_API = android.os.Build.VERSION.SDK_INT; // 手机版本号，无法直接获取，只能通过判断 SDK 版本号间接获取
    /**
     * True on KitKat and every later API level, since the check is >=; BaseInfo.readData uses it
     * to decide whether to measure the status bar.
     */
    boolean IS_API_ABOVE_KITKAT = VERSION_API >= android.os.Build.VERSION_CODES.KITKAT; // 判断手机版本是否高于 KITKAT 版本

    int LIMIT_PHOTO_MAX_WIDTH = 1080; // Bitmap 最大宽度
    int LIMIT_PHOTO_MAX_HEIGHT = 1920; // Bitmap 最大高度
    int PHOTO_ZOOM_LEVEL_1 = 240; // Bitmap 压缩比例

    // 图片加载相关
    int IMAGE_LOADING_PLACEHOLDER = com.base.R.color.transparent; // 正在加载的默认图片
    int IMAGE_LOADING_ERROR = com.base.R.color.transparent; // 加载失败的默认图片

}
