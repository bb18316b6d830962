/*
 * Shows a web page in a MobileWebView and acts as the native side for it. onCreate reads the url
 * and title from the "Bundle" extra, builds the title bar and menu popup, installs listeners,
 * binds the music service and loads the page, and onDestroy tears down the web view, the observer
 * and the music binding. The page drives the activity through NotificationCenter notifications
 * whose "data" parameter is a JSON string, covering audio, login, location, payment, sharing,
 * title and menu changes. For the app's own pages every load appends an RSA-encrypted session
 * parameter and a one-shot share state to the query. Results from the photo, login, location and
 * pay screens return through onActivityResult, which either answers the page's file input or
 * reloads.
 */
package com.belsarel.app.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.alibaba.fastjson.JSON;
import com.base.BaseData;
import com.base.BaseInfo;
import com.base.activity.BaseFrameActivity;
import com.base.decoration.DividerItemDecoration;
import com.base.interfaces.OnRecyclerViewItemClickListener;
import com.base.model.Location;
import com.base.utils.BaseUtils;
import com.base.utils.MusicServiceHelper;
import com.base.utils.PopWindowHelper;
import com.base.utils.RecyclerViewHelper;
import com.base.utils.SizeUtils;
import com.base.utils.ToastHelper;
import com.base.view.webview.MobileWebView;
import com.base.view.webview.Params;
import com.base.view.webview.notification.Notification;
import com.base.view.webview.notification.NotificationCenter;
import com.base.view.webview.notification.NotificationObserver;
import com.belsarel.app.BaseActivity;
import com.belsarel.app.R;
import com.belsarel.app.adapter.MenuTabPopRecyclerAdapter;
import com.belsarel.app.fragment.OrderFragment;
import com.belsarel.app.model.Menu;
import com.belsarel.app.model.Share;
import com.belsarel.app.pay.utils.PayHelper;
import com.belsarel.app.utils.RSAUtils;
import com.belsarel.app.utils.ShareHelper;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;

public class SuperBrowserActivity extends BaseActivity {

    /**
     * Bound by ButterKnife.bind in onCreate and set to null in onDestroy, which is why
     * onBackPressed checks it for null.
     */
    @BindView(R.id.web)
    public MobileWebView wv_content;
    private TextView right_1;
    private TextView right_2;

    private String url;
    private String title;

    /**
     * Set only by the batch pay notification; the next RESULT_OK result then does a plain reload
     * whatever its request code, and clears the flag.
     */
    private boolean isNeedReloadResultOK;

    /**
     * Pending file-input callbacks from the page, one for openFileChooser and the array form for
     * onShowFileChooser; a new request answers the old one with null before replacing it.
     */
    private ValueCallback<Uri> uploadFileMsg;
    private ValueCallback<Uri[]> uploadFileMsgLOLLIPOP;

    private PlatformActionListener platformActionListener;

    /**
     * Query keys appended by load and reload; reload cuts the url at KEY_SID so the old session
     * and share state are dropped before fresh ones are added.
     */
    private static final String KEY_SID = "&hhx_sid=";
    private static final String KEY_SHARE_STATE = "&shareState=";

    /**
     * Becomes 1 when a share completes and is sent only once, because getShareState resets it to 0
     * after reading it.
     */
    private int shareState = 0;

    /**
     * The same list instance is handed to menuAdapter, so refreshMenu changes it in place and the
     * adapter sees the new items.
     */
    private List<Menu> menuList;
    private View pop_menu;
    private MenuTabPopRecyclerAdapter menuAdapter;

    private NotificationObserver notificationObserver;
    private MusicServiceHelper musicServiceHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setPageAnimation(BaseFrameActivity.PAGE_ANIMATION.BOTTOM);
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_superbrowser);
        super.setLeft1Visibility(true);
        // Binds wv_content; this must happen before initView and setListener, which both use the
        // web view.
        ButterKnife.bind(activity);
        // url and title come from the "Bundle" extra under the keys PreviewUrl and PreviewTitle;
        // without the extra both stay null.
        Bundle bundle = getIntent().getBundleExtra("Bundle");
        if (bundle != null) {
            url = bundle.getString("PreviewUrl");
            title = bundle.getString("PreviewTitle");
        }
        super.setTitleText(title);
        // A failure in initView is swallowed and printed only when IS_DEBUG is set, so listeners
        // and loading still run.
        try {
            initView();
        } catch (Exception e) {
            if (IS_DEBUG)
                e.printStackTrace();
        }
        // Listeners and observers are registered before initData loads the first page, so
        // notifications sent during that load are handled.
        setListener();
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // A pending batch pay reload takes precedence over the request code, so such a result
            // never reaches the switch.
            if (isNeedReloadResultOK) {
                isNeedReloadResultOK = false;
                reload(false);
            } else {
                switch (requestCode) {
                    case REQUEST_PHOTO:
                        // The picker returns file paths under "select_result" and only the first
                        // is used; a zero-length file shows a tip and answers null so the page's
                        // input is not left waiting.
                        ArrayList<String> list = data.getStringArrayListExtra("select_result");
                        File file = new File(list.get(0));
                        long size = file.length();
                        LogUtil.i("photo url：" + file.getAbsolutePath() + " size：" + size);
                        if (size <= 0) {
                            ToastHelper.getInstance().showShort(R.string.tips_camera_photo_size_zero);
                            answerFileInput(null);
                        } else {
                            answerFileInput(Uri.fromFile(file));
                        }
                        break;
                    case REQUEST_LOGIN:
                    // Login and location change the token and place used in the session parameter,
                    // so the reload rebuilds it.
                    case REQUEST_LOCATION:
                        reload(true);
                        break;
                    case REQUEST_ORDER_PAY:
                        // After a successful order pay, opens MainActivity with the order tab
                        // selected.
                        MainActivity.startActivity(activity, R.id.rb_order);
                        break;
                }
            }
        } else if (requestCode == REQUEST_PHOTO) {
            // The picker was closed.
            answerFileInput(null);
        }
    }

    /**
     * Answers the page's waiting file input with the picked photo, or with no file (null).
     */
    private void answerFileInput(Uri uri) {
        // Both callbacks are cleared after use so a later result cannot answer them twice; the
        // array form gets a one-element array, for example uri u becomes [u], or null when there
        // is no file.
        if (uploadFileMsg != null) {
            uploadFileMsg.onReceiveValue(uri);
        }
        uploadFileMsg = null;
        if (uploadFileMsgLOLLIPOP != null) {
            uploadFileMsgLOLLIPOP.onReceiveValue(uri == null ? null : new Uri[]{uri});
        }
        uploadFileMsgLOLLIPOP = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (wv_content != null) {
            // Removes the views from the content container so the web view is detached from the
            // window before destroy is called on it.
            getContentView().removeAllViews();
            wv_content.removeAllViews();
            wv_content.destroy();
            wv_content = null;
        }
        if (notificationObserver != null) {
            NotificationCenter.defaultCenter().removeObserver(notificationObserver);
        }
        // musicServiceHelper is set in initData, and the binding made there is undone here.
        musicServiceHelper.doUnBindMusicService();
    }

    @Override
    public void onBackPressed() {
        if (wv_content != null) {
            // Back steps through the web history first and closes the activity only when there is
            // no earlier page.
            if (wv_content.canGoBack()) {
                wv_content.goBack();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    private void initView() {
        right_1 = getRight1();
        right_2 = getRight2();
        Drawable moreDrawable = getResDrawable(R.mipmap.icon_more);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the icon is sized
        // here from the title bar icon constants scaled by SizeUtils.
        moreDrawable.setBounds(0, 0, SizeUtils.getAutoWidth(TITLE_BAR_ICON_WIDTH), SizeUtils.getAutoWidth(TITLE_BAR_ICON_HEIGHT));
        right_1.setCompoundDrawables(null, null, moreDrawable, null);

        wv_content.setDebug(IS_DEBUG);
        // Allows the web view to access local files.
        wv_content.getSettings().setAllowFileAccess(true);
        buildMenuView();
    }

    private void setListener() {
        right_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu();
            }
        });
        // Used by the received-error notification: its action button reloads the current page and
        // hides the error view.
        final View.OnClickListener errorActionClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wv_content.reload();
                dismissError();
            }
        };

        platformActionListener = new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                // A completed share sets the state to 1 and reloads with fresh parameters, so the
                // page receives shareState=1 exactly once.
                shareState = 1;
                reload(true);
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                // A failed or cancelled share leaves the state at 0, so the page is not told of a
                // share.
                shareState = 0;
            }

            @Override
            public void onCancel(Platform platform, int action) {
                shareState = 0;
            }
        };

        wv_content.setOnActionListener(new MobileWebView.OnActionListener() {
            @Override
            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
                // A new chooser request first answers any still-pending one with null, since only
                // one callback of each kind is kept.
                if (uploadFileMsg != null) {
                    uploadFileMsg.onReceiveValue(null);
                }
                uploadFileMsg = uploadFile;
                doSelectPhotoSingle();
            }

            @Override
            @TargetApi(21)
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                if (uploadFileMsgLOLLIPOP != null) {
                    uploadFileMsgLOLLIPOP.onReceiveValue(null);
                }
                uploadFileMsgLOLLIPOP = filePathCallback;
                doSelectPhotoSingle();
                // Returning true tells WebView that this code will call filePathCallback itself,
                // which answerFileInput later does.
                return true;
            }
        });

        notificationObserver = new NotificationObserver() {
            // Holds the data of the latest notification; a parse failure returns early and leaves
            // the previous object in place.
            private JSONObject obj = new JSONObject();

            @Override
            public void onReceiveNotification(Notification notification) {
                Params params = notification.getParams();
                if (params != null) {
                    try {
                        // The "data" parameter must be a JSON object string, for example
                        // {"code":"..."} for the pay actions.
                        obj = new JSONObject(params.getString("data"));
                    } catch (JSONException e) {
                        if (BaseData.IS_DEBUG)
                            e.printStackTrace();
                        return;
                    }
                    LogUtil.i("Notification Name：" + notification.getName() + " - " + obj.toString());
                    switch (notification.getName()) {
                        // Video and photo notifications are registered but have no effect.
                        case "HHX_NOTIFICATION_VIDEO_ACTION":
                            break;
                        case "HHX_NOTIFICATION_AUDIO_ACTION":
                            final String audio_url = obj.optString("url");
                            final String last_url = musicServiceHelper.getUrl();
                            // If the same non-empty url as the current one arrives again, playback
                            // toggles between pause and replay; any other url, including an empty
                            // one, is passed to setUrl.
                            if (!BaseUtils.isEmptyString(audio_url) && audio_url.equals(last_url)) {
                                if (musicServiceHelper.isPlaying()) {
                                    musicServiceHelper.doPause();
                                } else {
                                    musicServiceHelper.doReplay();
                                }
                            } else {
                                musicServiceHelper.setUrl(audio_url);
                            }
                            break;
                        case "HHX_NOTIFICATION_PHOTO_ACTION":
                            break;
                        case "HHX_NOTIFICATION_LOGIN_ACTION":
                            // Reloads with a fresh session parameter only when checkLogin returns
                            // true.
                            if (checkLogin()) {
                                reload(true);
                            }
                            break;
                        case "HHX_NOTIFICATION_GO_LOCATION_ACTION":
                            doLocation();
                            break;
                        case "HHX_NOTIFICATION_GO_PAY_ACTION":
                            // Ordinary pay passes "Normal", while charge and batch pay both pass
                            // "Charge" to doOrderPay.
                            final String orderCode = obj.optString("code");
                            doOrderPay(orderCode, "Normal");
                            break;
                        case "HHX_NOTIFICATION_GO_CHARGE_ACTION":
                            final String chargeCode = obj.optString("code");
                            doOrderPay(chargeCode, "Charge");
                            break;
                        case "HHX_NOTIFICATION_GO_BATCH_PAY_ACTION":
                            // The flag makes the pay screen's OK result trigger a plain reload in
                            // onActivityResult.
                            isNeedReloadResultOK = true;
                            final String batchCode = obj.optString("code");
                            doOrderPay(batchCode, "Charge");
                            break;
                        case "HHX_NOTIFICATION_PAY_SUCCESS_ACTION":
                            // Records the success with PayHelper before closing the page.
                            PayHelper.getInstance().setPayResult(PayHelper.PAY_RESULT.SUCCESS);
                            finish();
                            break;
                        case "HHX_NOTIFICATION_RATE_SUCCESS_ACTION":
                            // Sets the rating result for the caller, then closes like the cancel,
                            // delete and go-back cases.
                            setResult(OrderFragment.RESULT_RATING_SUCCESS);
                            // falls through to finish
                        case "HHX_NOTIFICATION_CANCEL_SUCCESS_ACTION":
                        case "HHX_NOTIFICATION_DELETE_SUCCESS_ACTION":
                        case "HHX_NOTIFICATION_GO_BACK_ACTION":
                            finish();
                            break;
                        case "HHX_NOTIFICATION_GO_VOICE_SEARCH_ACTION":
                            // Starts the search through doSearchService, then closes this page.
                            doSearchService();
                            finish();
                            break;
                        case "HHX_NOTIFICATION_RECEIVED_ERROR":
                            String str_action = getString(R.string.title_received_error_action);
                            showError(0, null, str_action, errorActionClickListener);
                            break;
                        case "HHX_NOTIFICATION_TITLE_ACTION":
                            // The key is "Title" with a capital T; an empty title leaves the
                            // current one unchanged.
                            String title = obj.optString("Title");
                            if (!BaseUtils.isEmptyString(title)) {
                                setTitleText(title);
                            }
                            break;
                        case "HHX_NOTIFICATION_SHARE_ACTION":
                            // Kept, since the next notification replaces obj while the popup is open.
                            final JSONObject shareObj = obj;
                            ShareHelper.getInstance().showSharePopView(activity, new ShareHelper.OnShareClickListener() {
                                @Override
                                public void onShareClick(Share share) {
                                    ShareHelper.getInstance().shareWeb(activity, shareObj, share, platformActionListener);
                                }
                            });
                            break;
                        case "HHX_NOTIFICATION_SHOW_MENU_ACTION":
                            // "items" holds a JSON array string that fastjson parses into Menu
                            // objects; an empty or missing array hides the menu buttons through
                            // refreshMenu.
                            List<Menu> list = JSON.parseArray(obj.optString("items"), Menu.class);
                            refreshMenu(list);
                            break;
                        case "HHX_NOTIFICATION_CLEAR_MENU_ACTION":
                            refreshMenu(null);
                            break;
                    }
                }
            }
        };
        // A name reaches the switch only if it is registered here, so a new case needs a matching
        // addObserver line; the observer is removed in onDestroy.
        NotificationCenter.defaultCenter().addObserver("HHX_NOTIFICATION_VIDEO_ACTION", notificationObserver);
        NotificationCenter.defaultCenter().addObserver("HHX_NOTIFICATION_AUDIO_ACTION", notificationObserver);
        NotificationCenter.defaultCenter().addObserver("HHX_NOTIFICATION_PHOTO_ACTION", notificationObserver);
        NotificationCenter.defaultCenter().addObserver("HHX_NOTIFICATION_LOGIN_ACTION", notificationObserver);
        NotificationCenter.defaultCenter().addObserver("HHX_NOTIFICATION_GO_LOCATION_ACTION", notificationObserver);
        NotificationCenter.defaultCenter().addObserver("HHX_NOTIFICATION_GO_PAY_ACTION", notificationObserver);
        NotificationCenter.defaultCenter().addObserver("HHX_NOTIFICATION_GO_CHARGE_ACTION", notificationObserver);
        NotificationCenter.defaultCenter().addObserver("HHX_NOTIFICATION_GO_BATCH_PAY_ACTION", notificationObserver);
        NotificationCenter.defaultCenter().addObserver("HHX_NOTIFICATION_PAY_SUCCESS_ACTION", notificationObserver);
        NotificationCenter.defaultCenter().addObserver("HHX_NOTIFICATION_GO_BACK_ACTION", notificationObserver);
        NotificationCenter.defaultCenter().addObserver("HHX_NOTIFICATION_RECEIVED_ERROR", notificationObserver);
        NotificationCenter.defaultCenter().addObserver("HHX_NOTIFICATION_TITLE_ACTION", notificationObserver);
        NotificationCenter.defaultCenter().addObserver("HHX_NOTIFICATION_RATE_SUCCESS_ACTION", notificationObserver);
        NotificationCenter.defaultCenter().addObserver("HHX_NOTIFICATION_CANCEL_SUCCESS_ACTION", notificationObserver);
        NotificationCenter.defaultCenter().addObserver("HHX_NOTIFICATION_DELETE_SUCCESS_ACTION", notificationObserver);
        NotificationCenter.defaultCenter().addObserver("HHX_NOTIFICATION_GO_VOICE_SEARCH_ACTION", notificationObserver);
        NotificationCenter.defaultCenter().addObserver("HHX_NOTIFICATION_SHARE_ACTION", notificationObserver);
        NotificationCenter.defaultCenter().addObserver("HHX_NOTIFICATION_SHOW_MENU_ACTION", notificationObserver);
        NotificationCenter.defaultCenter().addObserver("HHX_NOTIFICATION_CLEAR_MENU_ACTION", notificationObserver);
    }

    private void initData() {
        musicServiceHelper = MusicServiceHelper.getInstance();
        musicServiceHelper.doBindMusicService(activity);
        load(url);
    }

    private void load(String url) {
        LogUtil.i("Base url：" + url);
        if (!BaseUtils.isEmptyString(url)) {
            if (!(url.startsWith("http://") || url.startsWith("https://"))) {
                url = "https://" + url;
            }
            // The appended parameters start with "&", so a "?" is added first when the url has no
            // query.
            if (!url.contains("?")) {
                url += "?";
            }
            // The session and the share state go only to the app's own pages.
            if (MobileWebView.isAppPage(url)) {
                url += getSidInfo();
                url += getShareState();
            }
            LogUtil.i("Load url：" + url);
            wv_content.loadUrl(url);
        }
    }

    private void reload(boolean isNeedGetState) {
        if (!isNeedGetState) {
            // A plain reload keeps the old session and share parameters in the url.
            wv_content.reload();
        } else {
            String url = wv_content.getUrl();
            LogUtil.i("reload old url：" + url);
            int index = url.indexOf(KEY_SID);
            if (index > 0) {
                url = url.substring(0, index);
            }
            if (!url.contains("?")) {
                url += "?";
            }
            LogUtil.i("reload base url：" + url);
            if (MobileWebView.isAppPage(url)) {
                url += getSidInfo();
                url += getShareState();
            }
            LogUtil.i("reload new url：" + url);
            wv_content.loadUrl(url);
        }
    }

    private String getSidInfo() {
        Location location = null;
        // Falls back to an empty Location when no address has been chosen, so the lat and lng
        // values come from a fresh Location object.
        if (BaseInfo.addressLocation != null) {
            location = BaseInfo.addressLocation.getMap();
        }
        if (location == null) {
            location = new Location();
        }
        String token;
        if (BaseUtils.isEmptyString(BaseInfo.pp_token)) {
            token = "";
        } else {
            token = BaseInfo.pp_token;
        }

        String addressName = BaseInfo.getAddressLocationStr(activity);

        // Joins the token, a fixed marker, the current Unix time in seconds, and lat,lng,address
        // into one string before encryption.
        String source = token + "@3@" + String.valueOf(System.currentTimeMillis() / 1000) + "@" + location.getLat() + "," + location.getLng() + "," + addressName;
        String sidParam = null;
        try {
            // The RSA output is URL-encoded as UTF-8 because it goes into a query string; if
            // either step throws, sidParam stays null.
            String rsa = RSAUtils.rsaEncrypt(source);
            LogUtil.i("hhx_sid rsa：" + rsa);
            String encode = URLEncoder.encode(rsa, "UTF-8");
            LogUtil.i("hhx_sid encode：" + encode);
            sidParam = KEY_SID + encode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sidParam;
    }

    private String getShareState() {
        // Reads and resets in one call, for example state 1 returns "&shareState=1" and the next
        // call returns "&shareState=0".
        int state = shareState;
        shareState = 0;
        return KEY_SHARE_STATE + state;
    }

    private void buildMenuView() {
        // The popup view is inflated once and reused by every showMenu call.
        pop_menu = View.inflate(activity, R.layout.layout_menu_tab_pop, null);
        RecyclerView rv_menu = pop_menu.findViewById(R.id.rv_menu);

        menuList = new ArrayList<>();
        menuAdapter = new MenuTabPopRecyclerAdapter(activity, menuList);

        rv_menu.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_menu.setLayoutManager(manager);

        DividerItemDecoration decoration = DividerItemDecoration.getDefault();
        decoration.setDivider(getResDrawable(R.color.main_line));
        decoration.setDividerHeight(SizeUtils.getAutoHeight(activity.getResDimension(R.dimen.line_width)));
        rv_menu.addItemDecoration(decoration);
        rv_menu.setAdapter(menuAdapter);

        RecyclerViewHelper.getInstance().setItemClickListener(rv_menu, new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder) {
                // The adapter position indexes menuList directly, since the adapter was built on
                // that same list.
                Menu menu = menuList.get(holder.getAdapterPosition());
                onMenuClick(menu);
            }
        });
    }

    private void onMenuClick(Menu menu) {
        // Links from a menu item load in this web view through load, so they get the same scheme
        // and session handling as the first page.
        menu.doClick((BaseActivity) activity, new Menu.OnActionListener() {
            @Override
            public void onUrlView(String url) {
                super.onUrlView(url);
                load(url);
            }
        },platformActionListener);
    }

    private void showMenu() {
        // Builds the popup around the same pop_menu view each time and drops it below the title
        // bar.
        PopWindowHelper.getInstance().build(activity, pop_menu, true);
        PopWindowHelper.getInstance().showAsDropDown(activity, getTitleView());
    }

    private void refreshMenu(List<Menu> list) {
        // A null or empty list hides both title bar buttons and leaves menuList as it was.
        if (BaseUtils.isEmptyList(list)) {
            super.setRight1Visibility(false);
            super.setRight2Visibility(false);
        } else {
            menuList.clear();
            menuList.addAll(list);
            menuAdapter.notifyDataSetChanged();
            // The first item always backs right_2, but right_2 is shown only when it is the sole
            // item.
            final Menu menu = list.get(0);
            right_2.setText(menu.getName());
            right_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMenuClick(menu);
                }
            });
            // With more than one item the "more" icon on right_1 opens the popup list instead, for
            // example three items show right_1 and hide right_2.
            if (list.size() > 1) {
                super.setRight1Visibility(true);
                super.setRight2Visibility(false);
            } else {
                super.setRight1Visibility(false);
                super.setRight2Visibility(true);
            }
        }
    }
}
