/*
 * Signs a user in with a phone number and an SMS code, or through a QQ, WeChat or Weibo account,
 * then stores the returned session and finishes with RESULT_OK. Text watchers copy both input
 * fields into phone and code and turn the code and login buttons on or off. A successful code
 * request stores phone_token, which the phone login later sends back. The third-party path fills
 * open_id, name, avatar, gender and source from the platform callback, then posts doLogin3rd to
 * the UI thread. Both paths end in doAccountBind, which saves the login data, reports the sign-in
 * and calls doLoginSuccess.
 */
package com.belsarel.app.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.base.BaseInfo;
import com.base.activity.BaseFrameActivity;
import com.base.utils.BaseUtils;
import com.base.utils.CustomCountDownTimer;
import com.base.utils.DBHelper;
import com.base.utils.ImageLoaderHelper;
import com.base.utils.ProgressHelper;
import com.base.utils.SizeUtils;
import com.base.utils.ToastHelper;
import com.base.utils.net.NetRequestCallBack;
import com.base.utils.net.NetRequestInfo;
import com.base.utils.net.NetResponseInfo;
import com.base.view.CleanEditText;
import com.belsarel.app.BaseActivity;
import com.belsarel.app.R;
import com.belsarel.app.im.utils.IMHelper;
import com.belsarel.app.utils.NetHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONObject;
import org.xutils.common.util.LogUtil;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.img_bg)
    ImageView img_bg;

    @BindView(R.id.edt_phone)
    CleanEditText edt_phone;
    @BindView(R.id.edt_code)
    CleanEditText edt_code;
    @BindView(R.id.tv_get_code)
    TextView tv_get_code;

    @BindView(R.id.layout_login)
    View layout_login;
    @BindView(R.id.layout_agreement)
    View layout_agreement;

    @BindView(R.id.layout_qq)
    View layout_qq;
    @BindView(R.id.layout_wechat)
    View layout_wechat;
    @BindView(R.id.layout_weibo)
    View layout_weibo;

    /**
     * Copy of the phone field, refreshed by getEditData before each check or request. Only its
     * length is validated, and it must be at least 11 characters.
     */
    private String phone;
    private String code;
    /**
     * Token from the last successful code request, sent with the phone login. It stays null until
     * getCode succeeds.
     */
    private String phone_token;
    /**
     * Drives the code button's countdown. While it runs, refreshCodeView leaves the button's
     * enabled state alone.
     */
    private CustomCountDownTimer countDownTimer;

    /**
     * Created along with the activity, so it posts to the main thread. The platform callbacks use
     * it to reach the UI.
     */
    private final Handler handler = new Handler();
    /**
     * Profile values filled by the platform callback and sent by doLogin3rd. A later sign-in
     * overwrites them only where its branch sets a value.
     */
    private String open_id, name, avatar;
    /**
     * 1 and 2 for the two recognised gender strings of each platform, 3 for anything else.
     */
    private int gender;
    /**
     * source is the provider key sent to the server and to analytics. sourceName is the label
     * shown in progress and error messages.
     */
    private String source, sourceName;
    /**
     * The platform picked by the last third-party button, used by getOpenInfo.
     */
    private Platform platform;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setPageAnimation(BaseFrameActivity.PAGE_ANIMATION.BOTTOM);
        super.setKeyboard(false);
        super.setStatusBarBackground(R.color.transparent);

        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_login);
        super.setTitleText(getString(R.string.title_activity_login));
        super.setTitleTextColor(getResColor(R.color.white));
        super.setLeft1Visibility(true);
        super.setTitleBarBackground(R.color.transparent);
        super.setTitleBarContentOverlap();
        super.setTitleBarLineBottomVisibility(false);

        // Binding must follow setContentView so the views exist. initView, setListener and
        // initData all read the bound fields.
        ButterKnife.bind(activity);

        initView();
        setListener();
        // initData runs after setListener, so prefilling the phone field fires the watcher and
        // sets both buttons' state at start.
        initData();

        // Runs after the listeners are attached, but the platforms are only used on a click, so
        // the SDK is ready by then.
        ShareSDK.initSDK(activity);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_BIND_PHONE is the only request code handled. RESULT_OK finishes the login; any
        // other result logs out, shows an error and keeps this page open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_BIND_PHONE:
                    doLoginSuccess(getString(R.string.tips_login_success));
                    break;
                default:
                    break;
            }
        } else {
            switch (requestCode) {
                case REQUEST_BIND_PHONE:
                    BaseInfo.doExitLogin();
                    ToastHelper.getInstance().showShort(R.string.tips_login_bind_phone_error);
                    ProgressHelper.getInstance().dismiss(activity);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Closes any progress dialog still showing when the user comes back to this screen, for
        // example from a platform's authorization page.
        ProgressHelper.getInstance().dismiss(activity);
    }

    private void initView() {
        TextView left_1 = getLeft1();
        Drawable leftDrawable = getResDrawable(R.mipmap.icon_back_close);
        // setCompoundDrawables draws a drawable using its bounds, so the bounds are set first to
        // the auto-scaled title bar icon size.
        leftDrawable.setBounds(0, 0,
                SizeUtils.getAutoWidth(TITLE_BAR_ICON_WIDTH), SizeUtils.getAutoWidth(TITLE_BAR_ICON_HEIGHT));
        left_1.setCompoundDrawables(leftDrawable, null, null, null);

        ImageLoaderHelper.getInstance().load(activity, img_bg, R.mipmap.bg_login);
    }

    private void setListener() {
        // Phone changes update both buttons, because both depend on the phone length. Code changes
        // update only the login button.
        edt_phone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                refreshCodeView();
                refreshLoginView();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        edt_code.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                refreshLoginView();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        tv_get_code.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // checkPhoneData shows its own toast when the phone is too short, so nothing more
                // is needed here on failure.
                if (checkPhoneData()) {
                    getCode();
                }
            }
        });

        layout_login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (checkLoginData()) {
                    doLogin();
                }
            }
        });
        layout_agreement.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doViewBelsaRelAgreement();
            }
        });
        // One listener serves all three provider buttons. It picks platform, source and sourceName
        // by view id, then starts authorization.
        View.OnClickListener login3rdListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.layout_qq:
                        platform = ShareSDK.getPlatform(QQ.NAME);
                        source = "qq";
                        sourceName = getString(R.string.qq);
                        break;
                    case R.id.layout_wechat:
                        platform = ShareSDK.getPlatform(Wechat.NAME);
                        source = "wechat";
                        sourceName = getString(R.string.wechat);
                        break;
                    case R.id.layout_weibo:
                        platform = ShareSDK.getPlatform(SinaWeibo.NAME);
                        source = "weibo";
                        sourceName = getString(R.string.weibo);
                        break;
                    default:
                        break;
                }
                getOpenInfo();
            }
        };
        layout_qq.setOnClickListener(login3rdListener);
        layout_wechat.setOnClickListener(login3rdListener);
        layout_weibo.setOnClickListener(login3rdListener);
    }

    private void initData() {
        // Counts 60 000 ms in 1 000 ms ticks on tv_get_code. It is created before the phone text
        // is set below, because that fires refreshCodeView, which reads countDownTimer.
        countDownTimer = new CustomCountDownTimer(60 * 1000, 1000, tv_get_code);
        countDownTimer.setTextFinish(getString(R.string.title_get_code_again));

        // Prefills the phone number from BaseInfo.phone_default and puts the cursor at its end.
        edt_phone.setText(BaseInfo.phone_default);
        edt_phone.setSelection(edt_phone.length());
    }

    private void refreshCodeView() {
        getEditData();
        boolean isEnable = false;
        // The length is the only check. For example, a 10-character entry greys the button, and
        // any 11 characters enable it.
        if (phone.length() >= 11) {
            isEnable = true;
            tv_get_code.setTextColor(getResColor(R.color.white));
        } else {
            tv_get_code.setTextColor(getResColor(R.color.white_tran_54));
        }
        // During a countdown the color still follows the input, but the enabled state is left
        // alone, so typing cannot re-enable the button early.
        if (!countDownTimer.isCountDown()) {
            tv_get_code.setEnabled(isEnable);
        }
    }

    private void refreshLoginView() {
        getEditData();
        boolean isEnable = false;
        // Both minimums must hold. For example, an 11-character phone with a 3-character code
        // leaves login disabled.
        if (phone.length() >= 11 && code.length() >= 4) {
            isEnable = true;
        }
        layout_login.setEnabled(isEnable);
    }

    /**
     * Re-reads both fields on every call, so callers always see the current text rather than a
     * value stored earlier.
     */
    private void getEditData() {
        phone = edt_phone.getText().toString();
        code = edt_code.getText().toString();
    }

    private boolean checkPhoneData() {
        getEditData();
        boolean valid = true;
        if (phone.length() < 11) {
            valid = false;
            ToastHelper.getInstance().showShort(R.string.tips_phone_error);
        }
        return valid;
    }

    private boolean checkLoginData() {
        boolean valid = false;
        // checkPhoneData has just refreshed code through getEditData, so the code length tested
        // below is current.
        if (checkPhoneData()) {
            if (code.length() < 4) {
                ToastHelper.getInstance().showShort(R.string.tips_code_error);
            } else {
                valid = true;
            }
        }
        return valid;
    }

    private void getCode() {
        getEditData();
        ProgressHelper.getInstance().show(activity, false);
        NetHelper.getInstance().getLoginCode(phone, new NetRequestCallBack() {

            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                ProgressHelper.getInstance().dismiss(activity);
                JSONObject data = responseInfo.getDataObj();
                // optString gives an empty string when the response has no token.
                phone_token = data.optString("token");
                ToastHelper.getInstance().showShort(R.string.tips_get_code);
                // The countdown starts only after success, so a failed request leaves the button
                // usable right away.
                countDownTimer.onStart();
            }

            @Override
            public void onError(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                ProgressHelper.getInstance().dismiss(activity);
                ToastHelper.getInstance().showShort(responseInfo.getMessage());
            }

            @Override
            public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                ProgressHelper.getInstance().dismiss(activity);
                ToastHelper.getInstance().showShort(BaseInfo.net_error_tips);
            }
        });
    }

    private void getOpenInfo() {
        LogUtil.i("getOpenInfo：" + sourceName);
        ProgressHelper.getInstance().show(activity,
                getString(R.string.tips_login_3rd_get_account, sourceName), false);
        if (!platform.isClientValid()) {
            platform.SSOSetting(true);//设置SSO授权，如果用户手机没安装有该客户端，跳到用网页授权
        } else {
            platform.SSOSetting(false);
        }
        // Removes any stored authorization first, so each tap authorizes again and returns fresh
        // profile data.
        if (platform.isValid()) {
            platform.removeAccount(true);
        }
        platform.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform plat, int action, Throwable t) {
                LogUtil.e("onError：" + sourceName);
                t.printStackTrace();
                // The dialog and toast are handled through handler after a 20 ms delay, rather
                // than directly on the thread that delivered the callback.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        ProgressHelper.getInstance().dismiss(activity);
                        ToastHelper.getInstance().showShort(getString(R.string.tips_login_3rd_error, sourceName));
                    }
                }, 20);
            }

            @Override
            public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
                LogUtil.i(sourceName + " ：" + res.toString());
                PlatformDb platformDb = plat.getDb();
                // getUserId is the default open_id. The WeChat branch replaces it with unionid.
                open_id = platformDb.getUserId();
                name = platformDb.get("nickname");
                // The platform name decides which result keys hold gender and avatar. An unmatched
                // name keeps gender and avatar from any earlier sign-in.
                switch (platformDb.getPlatformNname()) {
                    case "Wechat":
                        open_id = platformDb.get("unionid");
                        // A matching string gives 1 or 2. A missing or other value gives 3.
                        if ("男".equals(res.get("gender"))) {
                            gender = 1;
                        } else if ("女".equals(res.get("gender"))) {
                            gender = 2;
                        } else {
                            gender = 3;
                        }
                        avatar = res.get("headimgurl").toString();
                        break;
                    case "QQ":
                        if ("男".equals(res.get("gender"))) {
                            gender = 1;
                        } else if ("女".equals(res.get("gender"))) {
                            gender = 2;
                        } else {
                            gender = 3;
                        }
                        avatar = res.get("figureurl_qq_2").toString();
                        break;
                    case "SinaWeibo":
                        // Weibo reports gender as "m" or "f" instead of the strings the other two
                        // platforms use.
                        if ("m".equals(res.get("gender"))) {
                            gender = 1;
                        } else if ("f".equals(res.get("gender"))) {
                            gender = 2;
                        } else {
                            gender = 3;
                        }
                        avatar = res.get("profile_image_url").toString();
                        break;
                    default:
                        break;
                }
                // doLogin3rd shows a dialog and starts a request, so it is posted to the main
                // thread rather than run on the callback's thread.
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        doLogin3rd();
                    }
                });
            }

            @Override
            public void onCancel(Platform plat, int action) {
                LogUtil.e("onCancel：" + sourceName);
                // Posted to the UI thread, as in onError.
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        ProgressHelper.getInstance().dismiss(activity);
                    }
                });
            }
        });
        // Starts authorization and the profile fetch. The listener must be set before this call,
        // since results arrive only through it.
        platform.showUser(null);
    }

    private void doLogin() {
        // A phone login is no third-party sign-in, whatever button was tried before.
        source = null;
        getEditData();
        ProgressHelper.getInstance().show(activity, false);
        NetHelper.getInstance().doLogin(phone, code, phone_token, new NetRequestCallBack() {

            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                String content = getString(R.string.tips_login_success);
                JSONObject data = responseInfo.getDataObj();
                // The progress dialog stays open here and is closed by doLoginSuccess at the end
                // of doAccountBind.
                doAccountBind(data, content);
            }

            @Override
            public void onError(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                ProgressHelper.getInstance().dismiss(activity);
                ToastHelper.getInstance().showShort(responseInfo.getMessage());
            }

            @Override
            public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                ProgressHelper.getInstance().dismiss(activity);
                ToastHelper.getInstance().showShort(BaseInfo.net_error_tips);
            }
        });
    }

    private void doLogin3rd() {
        ProgressHelper.getInstance().show(activity, false);
        // Sends the profile fields set in onComplete. source is non-empty here, so doAccountBind
        // reports the provider to analytics.
        NetHelper.getInstance().doLogin3rd(source, open_id, name, avatar, gender, new NetRequestCallBack() {

            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                JSONObject data = responseInfo.getDataObj();
                String content = getString(R.string.tips_login_success);
                doAccountBind(data, content);
            }

            @Override
            public void onError(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                ProgressHelper.getInstance().dismiss(activity);
                ToastHelper.getInstance().showShort(responseInfo.getMessage());
            }

            @Override
            public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                ProgressHelper.getInstance().dismiss(activity);
                ToastHelper.getInstance().showShort(BaseInfo.net_error_tips);
            }
        });
    }

    /**
     * Shared final step of both login paths. loginData is the server's data object, and content is
     * the toast shown on success.
     */
    private void doAccountBind(JSONObject loginData, String content) {
        // 保存用户数据
        BaseInfo.setPp_token(loginData.optString("pp_token"));
        // setMe must run before the IM cache and mobile steps below, since both read BaseInfo.me.
        BaseInfo.setMe(loginData);
        BaseInfo.setIMKIT(loginData);

        // 缓存IM用户信息
        if (BaseInfo.imKit != null && BaseInfo.me != null) {
            IMHelper.getInstance().refreshUserInfoCache(BaseInfo.imKit.getId(), BaseInfo.me);
        }

        // source is set only by the third-party buttons and cleared by a phone login. When it is
        // present it is reported as the sign-in provider.
        if (!BaseUtils.isEmptyString(source)) {
            MobclickAgent.onProfileSignIn(source, BaseInfo.pp_token);
        } else {
            MobclickAgent.onProfileSignIn(BaseInfo.pp_token);
        }

        // 保存本次登录手机号
        String mobile = BaseInfo.me.getMobile();
        if (!BaseUtils.isEmptyString(mobile)) {
            // Empty numbers are skipped, so a login without a mobile leaves the saved number
            // unchanged.
            DBHelper.putStringData("phone_default", mobile);
        }

        doLoginSuccess(content);
    }

    private void doLoginSuccess(String content) {
        LogUtil.i("doLoginSuccess onSuccess");
        ProgressHelper.getInstance().dismiss(activity);
        ToastHelper.getInstance().showShort(content);
        // RESULT_OK tells the caller that login succeeded, and finish closes this page.
        setResult(RESULT_OK);
        finish();
    }
}
