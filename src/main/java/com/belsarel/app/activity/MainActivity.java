/*
 * Hosts four bottom-tab pages (home, service types, orders, mine) in one container and switches
 * between them by hiding every fragment and then showing or adding the chosen one in a single
 * transaction. A page can be requested through a "Type" int inside a "Bundle" extra, both when the
 * activity is created and when a running instance receives a new intent. It also drives the title
 * bar: a location label filled from a Baidu location fix plus a server address lookup, a message
 * icon whose badge comes from a server poll, and a search button. Creation chains location,
 * storage and phone-state permission requests. A Rong IM listener plays a sound for each message
 * and offers to open the order list when a text message's extra JSON has a type starting with
 * "orders.list".
 */
package com.belsarel.app.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.base.BaseInfo;
import com.base.activity.BaseFrameActivity;
import com.base.interfaces.OnDialogButtonClickListener;
import com.base.model.Location;
import com.base.utils.BaseUtils;
import com.base.utils.DBHelper;
import com.base.utils.DialogHelper;
import com.base.utils.ImageLoaderHelper;
import com.base.utils.LocalActivityManager;
import com.base.utils.PermissionHelper;
import com.base.utils.ProgressHelper;
import com.base.utils.SizeUtils;
import com.base.utils.ToastHelper;
import com.base.utils.net.NetRequestCallBack;
import com.base.utils.net.NetRequestFailCallBack;
import com.base.utils.net.NetRequestInfo;
import com.base.utils.net.NetResponseInfo;
import com.belsarel.app.BaseActivity;
import com.belsarel.app.BaseApplication;
import com.belsarel.app.BaseFragment;
import com.belsarel.app.R;
import com.belsarel.app.fragment.HomePageFragment;
import com.belsarel.app.fragment.MineFragment;
import com.belsarel.app.fragment.OrderFragment;
import com.belsarel.app.fragment.ServiceTypeFragment;
import com.belsarel.app.im.utils.IMHelper;
import com.belsarel.app.utils.LocationHelper;
import com.belsarel.app.utils.NetHelper;
import com.belsarel.app.utils.UpdateHelper;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;

/**
 * 主页面
 *
 */
public class MainActivity extends BaseActivity {

    /**
     * Page ids are the radio buttons' own view ids, so a clicked button's getId() can go straight
     * to selectPage and match these constants in its switch; any other value, including -1, falls
     * into the home branch there.
     */
    public static final int PAGE_ID_HOME_PAGE = R.id.rb_home_page;
    public static final int PAGE_ID_SERVICE_TYPE = R.id.rb_service_type;
    public static final int PAGE_ID_ORDER = R.id.rb_order;
    public static final int PAGE_ID_MINE = R.id.rb_mine;

    /**
     * Container view that selectPage adds each tab fragment into the first time that tab is shown.
     */
    private static final int FRAGMENT_ROOT = R.id.layout_fragment;

    /**
     * ButterKnife fills these four buttons in onCreate; they are null until that call, so
     * setListener must run after it.
     */
    @BindView(R.id.rb_home_page)
    RadioButton rb_home_page;
    @BindView(R.id.rb_service_type)
    RadioButton rb_service_type;
    @BindView(R.id.rb_order)
    RadioButton rb_order;
    @BindView(R.id.rb_mine)
    RadioButton rb_mine;

    /**
     * Title bar views taken from the base activity in initView: left_1 carries the location text
     * and icon, right_1 the message icon, right_2 the search icon.
     */
    private TextView left_1;
    private TextView right_1, right_2;

    private FragmentManager fragmentManager;//片段管理器
    /**
     * Each tab fragment is either recovered by tag in initData after recreation or created lazily
     * by selectPage, so null means that tab has not been shown yet in this instance.
     */
    private HomePageFragment homePageFragment;//首页片段
    private ServiceTypeFragment serviceTypeFragment;//服务分类片段
    private OrderFragment orderFragment;//订单片段
    private MineFragment mineFragment;//我的片段

    private Drawable messageNormalDrawable;//消息默认样式
    private Drawable messageNotifyDrawable;//消息提醒样式
    /**
     * Lets only one message-state request run at a time; every callback of that request sets it
     * back to false.
     */
    private boolean isRequestMessageStateLoading;//是否请求消息状态中
    /**
     * Loaded in initData with default true; selectPage clears the flag and stores false the first
     * time the tab is shown, so each guide overlay appears once, including across restarts because
     * the value is persisted.
     */
    private boolean isFirstDisplayOverlayHomePage;//首页是否首次显示引导图
    private boolean isFirstDisplayOverlayServiceType;//服务分类是否首次显示引导图
    private boolean isFirstDisplayOverlayOrder;//订单是否首次显示引导图
    /**
     * Set when the user confirms an order notification dialog and handed to OrderFragment, as the
     * "OrderListType" argument on creation or through selectType afterwards; null until then.
     */
    private String orderListType;//订单列表类型
    /**
     * Id last passed to selectPage; the tab click listener compares against it to skip reselecting
     * the current tab.
     */
    private int selectedPageId;//选择页面
    /**
     * True for two seconds after a first back press; a second press inside that window clears all
     * activities.
     */
    private boolean isExit;
    /**
     * Created with the activity on the main thread, so posted runnables run on the UI thread; used
     * for the exit window and to move IM callbacks onto the UI.
     */
    private Handler handler = new Handler();
    @SuppressLint("StaticFieldLeak")
    public static MainActivity instance;//主页实例

    /**
     * 启动页面
     *
     * @param context 上下文
     */
    public static void startActivity(Context context) {
        // -1 means no page is requested: onCreate then selects the home page, and onNewIntent
        // leaves the current tab as it is.
        startActivity(context, -1);
    }

    /**
     * 启动页面并选择底部布局按钮
     *
     * @param context  上下文
     * @param pageId 按钮ID
     */
    public static void startActivity(Context context, int pageId) {
        Intent intent = new Intent(context, MainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("Type", pageId);
        intent.putExtra("Bundle", bundle);
        // The context may be an application or service context, and starting an activity from a
        // non-activity context requires this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//启动一个新的Activity任务栈
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.i("onNewIntent：" + intent);
        // Replaces what getIntent() returns, so later reads see this intent rather than the one
        // that first created the activity.
        setIntent(intent);

        int pageId = getRequestedPageId(intent);
        // A request without a page (-1) leaves the visible tab unchanged.
        if (pageId != -1) {
            selectPage(pageId);
        }
    }

    /**
     * The page that the intent asks for, under "Type" in its "Bundle" extra; -1 when it names none.
     */
    private int getRequestedPageId(Intent intent) {
        int pageId = -1;
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("Bundle");
            if (bundle != null) {
                // The -1 default also covers a bundle that lacks the "Type" key.
                pageId = bundle.getInt("Type", -1);
            }
        }
        return pageId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setPageAnimation(BaseFrameActivity.PAGE_ANIMATION.ALPHA);
        super.setLeft1BackVisibility(false);
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_main);

        // An instance that is not the task root and was started by a launcher MAIN intent finishes
        // at once and returns before instance, bindings or listeners are set, so the task that
        // already exists stays in front; other starts of a non-root instance carry on.
        if (!isTaskRoot()) {
            try {
                Intent intent = getIntent();
                String intentAction = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intentAction)) {
                    finish();
                    return;
                }
            } catch (Exception e) {
                // Any failure while reading the intent is only logged, and creation continues
                // normally.
                e.printStackTrace();
            }
        }

        instance = this;
        // Bound before setListener, which attaches click listeners to the radio buttons.
        ButterKnife.bind(activity);
        // LocationHelper is initialised here and receives its listener in setListener before
        // initData calls start, so the first fix already has a receiver.
        LocationHelper.getInstance().init(activity);

        // After a version change, both image caches are cleared and the new version code is
        // stored, so this runs once per upgrade; the memory cache is cleared inline, while the
        // disk cache, which touches files, is cleared on a separate thread.
        if (!BaseUtils.isSameVersion(instance)) {
            ImageLoaderHelper.getInstance().clearMemoryCache(instance);
            DBHelper.putIntData("VersionCode", BaseInfo.version_code);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ImageLoaderHelper.getInstance().clearDiskCache(instance);
                }
            }).start();
        }

        // Order matters: initView fetches the title bar views that setListener and initData use,
        // and setListener installs the location listener before initData starts locating.
        initView();
        setListener();
        initData();

        // The splash uses REQUEST_BOOT and starts the welcome page (REQUEST_WELCOME) on a first
        // start; any result other than OK closes the main page.
        instance.startActivityForResult(new Intent(activity, BootActivity.class), REQUEST_BOOT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The message badge is polled again each time the activity resumes.
        getMessageState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // soundPool is created in initData, which a finished duplicate launcher instance never
        // reaches, hence the null check.
        if (soundPool != null) {
            soundPool.release();
        }
    }

    @Override
    public void onBackPressed() {
        // Back never takes the default path; doBack applies a press-twice-to-exit rule instead.
        doBack();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is passed to each tab fragment that exists, visible or hidden, before the
        // activity's own request-code checks.
        if (homePageFragment != null) {
            homePageFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (serviceTypeFragment != null) {
            serviceTypeFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (orderFragment != null) {
            orderFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (mineFragment != null) {
            mineFragment.onActivityResult(requestCode, resultCode, data);
        }

        // Each request code is checked on its own. A non-OK result from REQUEST_BOOT closes the
        // main page.
        if (requestCode == REQUEST_BOOT) {
            if (resultCode != RESULT_OK) {
                finish();
            }
        }
        if (requestCode == REQUEST_WELCOME) {//欢迎引导页
            if (resultCode != RESULT_OK) {
                finish();
            }
        }
        if (requestCode == REQUEST_LOGIN) {//登录页面
            // A successful login logs into IM, the same step initData takes when the user is
            // already logged in.
            if (resultCode == RESULT_OK) {
                doLoginSuccessCallback();
            }
        }
    }

    /**
     * 返回
     */
    private void doBack() {
        // Example: a press at 0 s shows the toast and sets isExit; a press at 1.5 s clears every
        // activity through LocalActivityManager; a press at 2.5 s finds isExit reset by the
        // delayed runnable and opens a new window.
        if (isExit) {
            LocalActivityManager.getInstance().clearActivity();
        } else {
            ToastHelper.getInstance().showShort(R.string.tips_exit);
            isExit = true;
            handler.postDelayed(new Runnable() {
                public void run() {
                    isExit = false;
                }
            }, 2000L);
        }
    }

    /**
     * 初始化界面方法
     */
    private void initView() {
        // These come from the base activity's title bar and must be set before resetMessageState
        // and setListener dereference them.
        left_1 = getLeft1();
        right_1 = getRight1();
        right_2 = getRight2();

        //定位
        Drawable locationDrawable = getResDrawable(R.mipmap.icon_location_gray);
        // setCompoundDrawables draws nothing for a drawable without bounds, so each icon gets
        // bounds from the title-bar icon size scaled by SizeUtils.
        locationDrawable.setBounds(0, 0, SizeUtils.getAutoWidth(TITLE_BAR_ICON_WIDTH), SizeUtils.getAutoWidth(TITLE_BAR_ICON_HEIGHT));
        left_1.setCompoundDrawables(locationDrawable, null, null, null);

        //消息
        messageNormalDrawable = getResDrawable(R.mipmap.icon_message);
        // Both message drawables are prepared once, so resetMessageState only swaps references.
        messageNormalDrawable.setBounds(0, 0, SizeUtils.getAutoWidth(TITLE_BAR_ICON_WIDTH), SizeUtils.getAutoWidth(TITLE_BAR_ICON_HEIGHT));
        messageNotifyDrawable = getResDrawable(R.mipmap.icon_message_notify);
        messageNotifyDrawable.setBounds(0, 0, SizeUtils.getAutoWidth(TITLE_BAR_ICON_WIDTH), SizeUtils.getAutoWidth(TITLE_BAR_ICON_HEIGHT));
        // The plain icon shows until getMessageState reports new messages.
        resetMessageState(false);

        //搜索
        Drawable searchDrawable = getResDrawable(R.mipmap.icon_search);
        searchDrawable.setBounds(0, 0, SizeUtils.getAutoWidth(TITLE_BAR_ICON_WIDTH), SizeUtils.getAutoWidth(TITLE_BAR_ICON_HEIGHT));
        right_2.setCompoundDrawables(null, null, searchDrawable, null);

    }

    /**
     * 设置监听的方法
     */
    private void setListener() {
        left_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doLocation();
            }
        });
        right_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doMessage();
                // The badge clears as soon as the icon is tapped, even when checkLogin fails and
                // the chat is not opened.
                resetMessageState(false);
            }
        });
        right_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doSearchService();
            }
        });

        // One listener serves all four tabs: the clicked view's id is the page id, and tapping the
        // already selected tab does nothing.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            public void onClick(View view) {
                int pageId = view.getId();
                if (selectedPageId != pageId) {
                    selectPage(pageId);
                }
            }
        };

        rb_home_page.setOnClickListener(onClickListener);
        rb_service_type.setOnClickListener(onClickListener);
        rb_order.setOnClickListener(onClickListener);
        rb_mine.setOnClickListener(onClickListener);

        //定位监听
        LocationHelper.getInstance().setListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // A fix stores its coordinates in BaseInfo.addressLocation and then asks the
                // server for the address; a null fix sets the default city label and stops
                // locating.
                if (bdLocation != null) {
                    double latitude = bdLocation.getLatitude();
                    double longitude = bdLocation.getLongitude();
                    BaseInfo.addressLocation.setMap(new Location(latitude, longitude));
                    getAddressInfo();
                } else {
                    resetLocationState(false);
                }
            }
        });

        //消息监听
        IMHelper.getInstance().setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int left) {
                LogUtil.i("IMHelper onReceived message：" + message + " left：" + left);

                // The sound plays for every received message, whatever its content type.
                doPlayMessageVoice();

                String type = null;
                String content = null;

                MessageContent messageContent = message.getContent();
                //文本
                if (messageContent instanceof TextMessage) {
                    TextMessage textMessage = (TextMessage) messageContent;
                    String extra = textMessage.getExtra();
                    content = textMessage.getContent();
                    LogUtil.i("IMHelper onReceived extra：" + extra + " content：" + content);

                    if (!BaseUtils.isEmptyString(extra)) {
                        try {
                            JSONObject extraObj = new JSONObject(extra);
                            type = extraObj.optString("type");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                LogUtil.i("type：" + type);

                //跳转订单列表
                if (!BaseUtils.isEmptyString(type) && type.startsWith("orders.list")) {
                    final String finalType = type;
                    final String finalContent = content;
                    // The dialog is posted to handler, so it runs on the UI thread rather than the
                    // IM callback's thread; TimerTask serves here only as a Runnable.
                    handler.post(new TimerTask() {
                        @Override
                        public void run() {
                            showDialogOrderNotify(finalType, finalContent);
                        }
                    });
                }

                return false;
            }
        });
    }

    /**
     * 初始化数据方法
     */
    private void initData() {

        // A SoundPool with one stream, so at most one notification sound plays at a time; the
        // loaded sound id is kept for doPlayMessageVoice.
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        messageSoundId = soundPool.load(activity, R.raw.message, 1);

        isFirstDisplayOverlayHomePage = DBHelper.getBooleanData(DBHelper.KEY_IS_FIRST_DISPLAY_OVERLAY_HOME_PAGE, true);
        isFirstDisplayOverlayServiceType = DBHelper.getBooleanData(DBHelper.KEY_IS_FIRST_DISPLAY_OVERLAY_SERVICE_TYPE, true);
        isFirstDisplayOverlayOrder = DBHelper.getBooleanData(DBHelper.KEY_IS_FIRST_DISPLAY_OVERLAY_ORDER, true);

        fragmentManager = getSupportFragmentManager();
        // After recreation the FragmentManager restores the tab fragments, so they are looked up
        // by tag and reused instead of a second copy of each being added.
        homePageFragment = (HomePageFragment) fragmentManager.findFragmentByTag(HomePageFragment.TAG);
        serviceTypeFragment = (ServiceTypeFragment) fragmentManager.findFragmentByTag(ServiceTypeFragment.TAG);
        orderFragment = (OrderFragment) fragmentManager.findFragmentByTag(OrderFragment.TAG);
        mineFragment = (MineFragment) fragmentManager.findFragmentByTag(MineFragment.TAG);

        // The page asked for in the starting intent, as in onNewIntent; else the home page.
        int pageId = getRequestedPageId(getIntent());
        selectPage(pageId != -1 ? pageId : R.id.rb_home_page);

        // Both outcomes go on to the storage request, which then leads to the phone-state request,
        // so the three permission prompts come one after another; a granted location only shows
        // the loading label, and the fix arrives later in the location listener.
        LocationHelper.getInstance().start(activity, new PermissionHelper.PermissionListener() {
            @Override
            public void onPermissionsGranted() {
                requestStoragePermission();
                left_1.setText(R.string.location_loading);
            }

            @Override
            public void onPermissionsDenied() {
                requestStoragePermission();
                resetLocationState(false);
            }
        });

        // IM login happens here for a user who is already logged in; otherwise it waits for an OK
        // result from the login page.
        if (BaseInfo.isLogin()) {
            doLoginSuccessCallback();
        }
    }

    /**
     * 登录成功回调
     */
    private void doLoginSuccessCallback() {
        LogUtil.i("doLoginSuccessCallback");
        IMHelper.getInstance().login(activity);
    }

    /**
     * 重置位置状态
     *
     * @param isLocationSuccess 布尔值（是否定位成功）
     */
    public void resetLocationState(boolean isLocationSuccess) {
        LogUtil.i("resetLocationState：" + isLocationSuccess);
        // Success needs the flag and a non-null BaseInfo.addressLocation; then the label shows the
        // address and the home and service-type fragments refresh if they exist. Locating is
        // stopped in every case.
        if (BaseInfo.addressLocation != null && isLocationSuccess) {
            left_1.setText(BaseInfo.getAddressLocationStr(activity));
            if (homePageFragment != null) {
                homePageFragment.autoRefresh();
            }
            if (serviceTypeFragment != null) {
                serviceTypeFragment.downRefresh();
            }
        } else {
            left_1.setText(R.string.beijing);
        }
        LocationHelper.getInstance().stop(false);
    }

    /**
     * 重置消息状态
     *
     * @param isMessageNotify 布尔值（是否消息提醒）
     */
    private void resetMessageState(boolean isMessageNotify) {
        Drawable messageDrawable;
        if (isMessageNotify) {
            messageDrawable = messageNotifyDrawable;
        } else {
            messageDrawable = messageNormalDrawable;
        }
        // Only the right-hand drawable slot is set, replacing whatever icon was there.
        right_1.setCompoundDrawables(null, null, messageDrawable, null);
    }

    /**
     * 请求读写权限
     */
    private void requestStoragePermission() {
        PermissionHelper.getInstance().requestStorage(activity, new PermissionHelper.PermissionListener() {
            @Override
            public void onPermissionsGranted() {
                //检测应用更新
                UpdateHelper.doCheckVersion(activity, false);
                requestReadPhoneStatePermission();
            }

            @Override
            public void onPermissionsDenied() {
                requestReadPhoneStatePermission();
            }
        });
    }

    /**
     * 请求电话状态权限
     */
    private void requestReadPhoneStatePermission() {
        PermissionHelper.getInstance().requestReadPhoneState(activity, new PermissionHelper.PermissionListener() {
            @Override
            public void onPermissionsGranted() {
                // With the permission granted, device info is only read and logged here.
                JSONObject deviceObj = BaseApplication.getDeviceInfo(activity);
                LogUtil.i("DeviceInfo：" + (deviceObj != null ? deviceObj.toString() : "null"));
            }

            @Override
            public void onPermissionsDenied() {

            }

        });
    }

    //region聊天消息提醒

    private SoundPool soundPool;
    private int messageSoundId;//消息提醒音

    /**
     * 播放消息提醒音
     */
    private void doPlayMessageVoice() {
        // Plays the loaded sound at full volume on both channels, priority 0, no loop and normal
        // rate.
        soundPool.play(messageSoundId, 1, 1, 0, 0, 1);
    }
    //endregion

    /**
     * 显示对话框（订单通知）,前往订单
     *
     * @param type     订单列表类型
     * @param content  内容
     */
    private void showDialogOrderNotify(final String type, String content) {
        String msg = content;
        // Empty content falls back to a generic order notification text.
        if (BaseUtils.isEmptyString(content)) {
            msg = getString(R.string.tips_order_notify);
        }
        String leftText = getString(R.string.later_review);
        String rightText = getString(R.string.immediately_view);
        // The left button only dismisses; the right one stores the type and switches to the order
        // tab, which passes it on to OrderFragment.
        DialogHelper.getInstance().showTwoButton(activity, msg, leftText, rightText, false, false, new OnDialogButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                super.onLeftButtonClick(v);
                DialogHelper.getInstance().dismiss(activity);
            }

            @Override
            public void onRightButtonClick(View v) {
                super.onRightButtonClick(v);
                orderListType = type;
                selectPage(R.id.rb_order);
                DialogHelper.getInstance().dismiss(activity);
            }
        });

    }

    /**
     * 消息点击
     */
    private void doMessage() {
        // checkLogin comes from the base activity; the chat opens only when it returns true.
        if (checkLogin()) {
            doViewChat();
        }
    }

    /**
     * 选择页面
     *
     * @param pageId 页面ID
     */
    private void selectPage(int pageId) {
        LogUtil.i("selectPage：" + pageId);

        // Stored first, so the tab click listener already sees the new selection.
        selectedPageId = pageId;

        //获取消息状态
        getMessageState();

        dismissError();

        // All existing fragments are hidden in the same transaction that shows or adds the target,
        // so only the chosen tab is visible after the commit.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideAllFragment(transaction);

        String title = null;
        boolean isDisplayLeft1 = false;
        boolean isDisplayRight2 = false;

        // -1 means no guide overlay; a branch sets a mipmap id only on that tab's first display.
        int overResId = -1;

        // Unknown ids, such as -1, land in the default branch and show the home page.
        switch (pageId) {
            case PAGE_ID_SERVICE_TYPE:
                rb_service_type.setChecked(true);
                isDisplayRight2 = true;
                if (serviceTypeFragment != null) {
                    transaction.show(serviceTypeFragment);
                } else {
                    serviceTypeFragment = new ServiceTypeFragment();
                    transaction.add(FRAGMENT_ROOT, serviceTypeFragment, ServiceTypeFragment.TAG);
                }
                if (isFirstDisplayOverlayServiceType) {
                    isFirstDisplayOverlayServiceType = false;
                    DBHelper.putBooleanData(DBHelper.KEY_IS_FIRST_DISPLAY_OVERLAY_SERVICE_TYPE, false);
                    overResId = R.mipmap.over_service_type;
                }
                break;

            case PAGE_ID_ORDER:
                rb_order.setChecked(true);

                // An existing OrderFragment gets orderListType through selectType; a new one
                // receives it as the "OrderListType" argument.
                if (orderFragment != null) {
                    orderFragment.selectType(orderListType);
                    transaction.show(orderFragment);
                } else {
                    orderFragment = new OrderFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("OrderListType", orderListType);
                    orderFragment.setArguments(bundle);
                    transaction.add(FRAGMENT_ROOT, orderFragment, OrderFragment.TAG);
                }

                title = getString(R.string.title_navigation_order);
                if (isFirstDisplayOverlayOrder) {
                    isFirstDisplayOverlayOrder = false;
                    DBHelper.putBooleanData(DBHelper.KEY_IS_FIRST_DISPLAY_OVERLAY_ORDER, false);
                    overResId = R.mipmap.over_order;
                }

                // The order tab is shown whether or not checkLogin passes; its result is not used
                // here.
                checkLogin();
                break;

            case PAGE_ID_MINE:
                rb_mine.setChecked(true);
                if (mineFragment != null) {
                    transaction.show(mineFragment);
                } else {
                    mineFragment = new MineFragment();
                    transaction.add(FRAGMENT_ROOT, mineFragment, MineFragment.TAG);
                }
                title = getString(R.string.title_navigation_mine);
                break;

            default:
                rb_home_page.setChecked(true);
                isDisplayLeft1 = true;
                if (homePageFragment != null) {
                    transaction.show(homePageFragment);
                } else {
                    homePageFragment = new HomePageFragment();
                    transaction.add(FRAGMENT_ROOT, homePageFragment, HomePageFragment.TAG);
                }

                if (isFirstDisplayOverlayHomePage) {
                    isFirstDisplayOverlayHomePage = false;
                    DBHelper.putBooleanData(DBHelper.KEY_IS_FIRST_DISPLAY_OVERLAY_HOME_PAGE, false);
                    overResId = R.mipmap.over_home_page;
                }
                break;

        }

        // The title stays null for the home and service-type tabs, which show custom title views
        // instead.
        super.setTitleText(title);
        super.setLeft1Visibility(isDisplayLeft1);
        // The message icon follows isDisplayLeft1, so it appears only on the home tab, together
        // with the location label and custom action view; the search button and custom title view
        // appear only on the service-type tab.
        super.setRight1Visibility(isDisplayLeft1);
        super.setRight2Visibility(isDisplayRight2);
        super.setTitleCustomActionViewVisibility(isDisplayLeft1);
        super.setTitleCustomViewVisibility(isDisplayRight2);

        // Example: the first visit to the order tab gives over_order and shows the overlay; later
        // visits keep -1 and hide it.
        boolean isOverlayVisibility = !(overResId == -1);
        super.setOverlayVisibility(isOverlayVisibility, overResId);

        // On the home tab the location text takes a fixed color; on the others it uses the title
        // bar color selector.
        if (isDisplayLeft1) {
            left_1.setTextColor(getResColor(R.color.main_font_lv_1));
        } else {
            left_1.setTextColor(getResColorStateList(R.drawable.selector_color_title_bar));
        }

        // Allowing state loss lets a switch from onNewIntent or a dialog go through after
        // onSaveInstanceState, where a plain commit would throw.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 隐藏所有片段
     *
     * @param transaction 事务处理
     */
    private void hideAllFragment(FragmentTransaction transaction) {
        hideFragment(transaction, homePageFragment);
        hideFragment(transaction, serviceTypeFragment);
        hideFragment(transaction, orderFragment);
        hideFragment(transaction, mineFragment);
    }

    /**
     * 隐藏片段
     *
     * @param transaction  事务处理
     * @param baseFragment 基础片段
     */
    private void hideFragment(FragmentTransaction transaction, BaseFragment baseFragment) {
        // Tabs never shown have no fragment yet, so null is skipped.
        if (baseFragment != null) {
            transaction.hide(baseFragment);
        }
    }

    /**
     * 获取地址信息
     */
    private void getAddressInfo() {
        // Progress shows while the address is fetched; each outcome dismisses it and updates the
        // label through resetLocationState.
        ProgressHelper.getInstance().show(activity, false);
        NetHelper.getInstance().getAddressInfo(BaseInfo.addressLocation, new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                ProgressHelper.getInstance().dismiss(activity);
                // The location is passed back through BaseInfo.setAddressLocation before
                // resetLocationState reads it for the label.
                BaseInfo.setAddressLocation(BaseInfo.addressLocation);
                resetLocationState(true);
            }

            @Override
            public void onError(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                ProgressHelper.getInstance().dismiss(activity);
                DialogHelper.getInstance().showNetError(activity, responseInfo);
                resetLocationState(false);
            }

            @Override
            public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                ProgressHelper.getInstance().dismiss(activity);
                resetLocationState(false);
                // A network failure offers a reload that calls this method again with the
                // coordinates still held in BaseInfo.addressLocation.
                DialogHelper.getInstance().showNetFailReload(activity, new NetRequestFailCallBack() {
                    @Override
                    public void onReload() {
                        getAddressInfo();
                    }
                });
            }
        });
    }

    /**
     * 获取消息状态
     */
    public void getMessageState() {
        // Logged-out users always get the plain icon and no request. While a request is pending,
        // further calls are ignored, for example when selectPage and onResume both call in quick
        // succession.
        if (!BaseInfo.isLogin()) {
            resetMessageState(false);
        } else if (!isRequestMessageStateLoading) {
            isRequestMessageStateLoading = true;
            NetHelper.getInstance().getMessageState(new NetRequestCallBack() {
                @Override
                public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                    JSONObject dataObj = responseInfo.getDataObj();
                    if (dataObj != null) {
                        // The badge shows only when data.has_new is true; missing data or a
                        // missing field counts as no new messages. On error or failure the icon
                        // keeps its current state and only the loading flag is cleared.
                        resetMessageState(dataObj.optBoolean("has_new", false));
                    } else {
                        resetMessageState(false);
                    }
                    isRequestMessageStateLoading = false;
                }

                @Override
                public void onError(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                    isRequestMessageStateLoading = false;
                }

                @Override
                public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                    isRequestMessageStateLoading = false;
                }
            });
        }
    }

}
