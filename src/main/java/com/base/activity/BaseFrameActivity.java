/*
 * Wraps each subclass page in a shared frame with a title bar, content area, error panel, overlay
 * and tinted status bar. onCreate installs the frame and registers the page with
 * LocalActivityManager. It restores BaseInfo data after a forced kill, then runs initView,
 * setListener, initData and openPage in that order, so flags those steps read must be set by a
 * subclass before super.onCreate. Subclass content goes through the overridden setContentView into
 * layout_content, and touch dispatch hides the keyboard on taps outside the focused EditText and
 * can drop fast repeated taps. Permission results forwarded to EasyPermissions reach whichever
 * listener was last stored with setPermissionListener.
 */
package com.base.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.BaseData;
import com.base.BaseInfo;
import com.base.R;
import com.base.interfaces.OnDialogButtonClickListener;
import com.base.utils.AndroidBug5497Workaround;
import com.base.utils.BaseUtils;
import com.base.utils.DialogHelper;
import com.base.utils.ImageLoaderHelper;
import com.base.utils.LocalActivityManager;
import com.base.utils.NetUtils;
import com.base.utils.PermissionHelper;
import com.base.utils.PopWindowHelper;
import com.base.utils.ProgressHelper;
import com.base.utils.SizeUtils;
import com.base.utils.ToastHelper;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.File;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import me.nereo.multi_image_selector.utils.FileUtils;

import org.xutils.common.util.LogUtil;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * @Description 基类Activity
 */
public abstract class BaseFrameActivity extends AppCompatActivity implements BaseData, EasyPermissions.PermissionCallbacks {

    /**
     * Selects the enter and exit animation pair used by openPage and closePage; DEFAULT slides in
     * from the right.
     */
    public enum PAGE_ANIMATION {
        DEFAULT, BOTTOM, ALPHA
    }

    /**
     * Set to this in onCreate and used as the Context for helpers and callbacks; null until then.
     */
    public BaseFrameActivity activity;
    /**
     * Taken from the activity title at creation and used as the analytics page name and in log
     * lines.
     */
    public String pageName;
    public String className;
    private LinearLayout layout_title;
    private LinearLayout layout_content;
    private LinearLayout layout_custom_view;
    private LinearLayout layout_custom_action_view;
    private View layout_bg_tran;
    private View layout_error;
    private View layout_title_root;
    private View layout_title_line_bottom;
    private TextView tv_title;
    private TextView tv_subtitle;
    private TextView left_1;
    private TextView right_1;
    private TextView right_2;
    private ImageView img_error;
    private ImageView img_overlay;
    private TextView tv_error;
    private TextView tv_error_action;
    private Drawable leftDrawableBack;
    /**
     * Created only in initData when the translucent status bar is enabled, and null otherwise,
     * which setStatusBarTintResource checks before use.
     */
    private SystemBarTintManager mTintManager;
    /**
     * Tint applied to the status bar in initData and again by setTitleBarVisibility(true);
     * replaced through setStatusBarBackground.
     */
    private int statusBarBgRes = R.color.main_status_bar;// 状态栏的背景
    /**
     * Bare tag names matched in onCreateView; a fully qualified tag does not match and falls
     * through to super.onCreateView.
     */
    private static final String LAYOUT_LINEARLAYOUT = "LinearLayout";
    private static final String LAYOUT_FRAMELAYOUT = "FrameLayout";
    private static final String LAYOUT_RELATIVELAYOUT = "RelativeLayout";
    /**
     * 是否显示title返回按钮
     */
    private boolean isLeft1BackVisibility = true;
    /**
     * 是否拦截快速双击
     */
    private boolean isInterceptFastDoubleClick = true;
    /**
     * 是否全屏状态栏
     */
    private boolean isTranStatusBar = true;
    /**
     * 是否动态修改使软键盘不遮盖输入框
     */
    private boolean isSetKeyBoard = true;
    /**
     * 页面动画
     */
    private PAGE_ANIMATION pageAnimation = PAGE_ANIMATION.DEFAULT;
    /**
     * 是否需要提示wifi网络
     */
    private boolean isNeedShowUploadTips = true;
    /**
     * 权限监听
     */
    private PermissionHelper.PermissionListener permissionListener;

    /**
     * Inflation hook that swaps the three plain layout tags for their Auto counterparts from the
     * autolayout library, so XML inflated through this activity gets those classes instead.
     */
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        View view = null;
        if (name.equals(LAYOUT_FRAMELAYOUT)) {
            view = new AutoFrameLayout(context, attrs);
        }
        if (name.equals(LAYOUT_LINEARLAYOUT)) {
            view = new AutoLinearLayout(context, attrs);
        }
        if (name.equals(LAYOUT_RELATIVELAYOUT)) {
            view = new AutoRelativeLayout(context, attrs);
        }
        // Reached for every tag other than the three names, including custom views and fully
        // qualified tags.
        if (view == null) {
            view = super.onCreateView(name, context, attrs);
        }
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化标题
        super.setContentView(R.layout.activity_base);
        // activity must be set here, before pushActivity and the helpers below use it.
        activity = this;
        pageName = getTitle().toString();
        className = this.getClass().getName();
        // Registered here and removed in cancelData from onDestroy, so the page stays in the
        // manager until it is destroyed.
        LocalActivityManager.getInstance().pushActivity(activity);
        // 读取数据
        if (BaseInfo.appStatus == AppStatusConstant.STATUS_FORCE_KILLED) {
            // Status is set back to STATUS_NORMAL before the read, so the onResume that follows
            // reloads the data as well.
            BaseInfo.appStatus = AppStatusConstant.STATUS_NORMAL;
            BaseInfo.readData(activity);
        }
        // initView binds the views that setListener and setLeftDrawableBack need, and initData
        // reads isTranStatusBar and isSetKeyBoard just this once, so later changes to those flags
        // do not affect this page.
        initView();
        setListener();
        initData();
        // Plays the enter animation chosen by pageAnimation as it stands at this point.
        openPage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and resume are paired with the end and pause calls in onPause so the
        // analytics agent can time the page.
        MobclickAgent.onPageStart(pageName);// 统计页面
        MobclickAgent.onResume(activity);// 统计时长
        // Skipped while a forced-kill restore is pending; onCreate handles that case.
        if (BaseInfo.appStatus == AppStatusConstant.STATUS_NORMAL) {
            BaseInfo.readData(activity);
        }
    }

    @Override
    protected void onPause() {
        // Data is written before super.onPause, so it is saved whenever the page leaves the
        // foreground.
        BaseInfo.writeData(activity);
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(activity);
    }

    @Override
    protected void onDestroy() {
        // Dialogs, popups and the keyboard are released and the page unregistered before the
        // framework tears the activity down.
        cancelData();
        super.onDestroy();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Only logs when the garbage collector reclaims the instance, which helps spot pages that
        // stay referenced.
        LogUtil.i("finalize：" + className + " - " + pageName + " has been recycled!");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void finish() {
        // super.finish runs first and closePage then sets the exit transition, so the
        // pageAnimation current at finish time decides the close animation.
        super.finish();
        // 关闭动画
        closePage();
    }

    /**
     * 触屏事件拦截
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = false;
        // Only the down event checks the keyboard and the double-click guard; move and up events
        // skip both.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 隐藏软键盘
            View v = getCurrentFocus();
            // v is the focused view; the keyboard is hidden only when it is an EditText and the
            // touch lies outside it.
            if (isShouldHideInput(v, ev)) {
                dismissKeyboard(v);
            }
            if (isInterceptFastDoubleClick) {
                // 拦截快速双击
                if (BaseUtils.isFastDoubleClick() || super.dispatchTouchEvent(ev)) {
                    result = true;
                }
            } else {
                result = super.dispatchTouchEvent(ev);
            }
        } else {
            // 拦截滑动
            if (getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 是否隐藏软键盘
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        boolean result = false;
        // Returns false for a null focus or any non-EditText view, so focus on other views never
        // hides the keyboard.
        if (v != null && (v instanceof EditText)) {
            int leftTop[] = {0, 0};
            v.getLocationInWindow(leftTop);// 获取此View相对于Window的坐标
            // Bounds are in window coordinates; for an EditText at left 100 with width 200, right
            // is 300.
            int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            // Strict comparisons: with the bounds above, a touch at x 300 or exactly on any edge
            // counts as outside and hides the keyboard.
            if ((event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom)) {
                // 点击输入框
                result = false;
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * 打开页面动画
     */
    private void openPage() {
        // Each case pairs an enter animation for this page with anim_null for the page underneath.
        switch (pageAnimation) {
            case BOTTOM:
                overridePendingTransition(R.anim.anim_bottom_in, R.anim.anim_null);
                break;
            case ALPHA:
                overridePendingTransition(R.anim.anim_alpha_display, R.anim.anim_null);
                break;
            default:
                overridePendingTransition(R.anim.anim_right_in, R.anim.anim_null);
                break;
        }
    }

    /**
     * 关闭页面动画
     */
    private void closePage() {
        // Mirror of openPage: anim_null for the page underneath and the matching exit animation
        // for this one.
        switch (pageAnimation) {
            case BOTTOM:
                overridePendingTransition(R.anim.anim_null, R.anim.anim_bottom_out);
                break;
            case ALPHA:
                overridePendingTransition(R.anim.anim_null, R.anim.anim_alpha_disappear);
                break;
            default:
                overridePendingTransition(R.anim.anim_null, R.anim.anim_right_out);
                break;
        }
    }

    /**
     * 完成编辑，使用默认标题
     */
    public void finishEdit(boolean isEdit) {
        // Cascade of defaults: each overload fills in one more string resource and ends in the
        // five-argument form.
        finishEdit(isEdit, getString(R.string.back_edit));
    }

    /**
     * 完成编辑，使用默认提示内容
     */
    public void finishEdit(boolean isEdit, String title) {
        finishEdit(isEdit, title, getString(R.string.give_up_content));
    }

    /**
     * 完成编辑
     */
    public void finishEdit(boolean isEdit, String title, String content) {
        finishEdit(isEdit, title, content, getString(R.string.give_up_sure), getString(R.string.edit_continue));
    }

    /**
     * 完成编辑
     */
    public void finishEdit(boolean isEdit, String title, String content, String left, String right) {
        // isEdit true shows the discard dialog instead of closing; the dialog's left button then
        // finishes the page.
        if (isEdit) {
            // 编辑已修改，提示
            showBackEditDialog(title, content, left, right);
        } else {
            finish();
        }
    }

    /**
     * 是否需要显示非wifi提示
     */
    public boolean checkNetworkWifi() {
        // Returns true on Wi-Fi or once the warning has already been shown; the first call made
        // off Wi-Fi shows a toast and returns false.
        boolean result = false;
        if (isNeedShowUploadTips) {
            if (!NetUtils.isNetworkWifi(activity)) {
                ToastHelper.getInstance().showShort(R.string.no_wifi_tips);
                // The flag belongs to this activity instance, so a second call on the same page
                // returns true even off Wi-Fi, letting the user go ahead after one warning.
                isNeedShowUploadTips = false;
            } else {
                result = true;
            }
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public void setContentView(int view) {
        // Inflated without a parent, so the root's own layout_ attributes are dropped and replaced
        // with MATCH_PARENT below.
        View bodyView = View.inflate(activity, view, null);
        setContentView(bodyView);
    }

    @Override
    public void setContentView(View bodyView) {
        // Replaces any previous body, so repeated calls swap the content rather than stack it.
        if (layout_content != null) {
            layout_content.removeAllViews();
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // layout_content is bound in initView, so subclasses call this after super.onCreate; the
        // base frame itself is installed through super.setContentView, bypassing this override.
        layout_content.addView(bodyView, layoutParams);
    }

    /**
     * 初始化VIEW
     */
    private void initView() {
        layout_title = findViewById(R.id.layout_title);
        layout_content = findViewById(R.id.layout_content);
        layout_custom_view = findViewById(R.id.layout_custom_view);
        layout_custom_action_view = findViewById(R.id.layout_custom_action_view);
        layout_bg_tran = findViewById(R.id.layout_bg_tran);
        layout_error = findViewById(R.id.layout_error);
        layout_title_root = findViewById(R.id.layout_title_root);
        layout_title_line_bottom = findViewById(R.id.layout_title_line_bottom);
        tv_title = findViewById(R.id.tv_title);
        tv_subtitle = findViewById(R.id.tv_subtitle);
        left_1 = findViewById(R.id.left_1);
        right_1 = findViewById(R.id.right_1);
        right_2 = findViewById(R.id.right_2);
        img_error = findViewById(R.id.img_error);
        img_overlay = findViewById(R.id.img_overlay);
        tv_error = findViewById(R.id.tv_error);
        tv_error_action = findViewById(R.id.tv_error_action);
        if (isLeft1BackVisibility) {
            // 显示Title左侧返回按钮
            setLeftDrawableBack();
        }
        // Pushes the error panel down by the status bar height so the bar does not cover it.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) layout_error.getLayoutParams();
        layoutParams.topMargin = layoutParams.topMargin + SizeUtils.getStatusBarHeight();
        SizeUtils.setTitleViewTopPadding(layout_title, SizeUtils.getAutoHeight(168));
    }

    /**
     * 设置View点击监听
     */
    private void setListener() {
        left_1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The title's back button goes through onBackPressed, so a subclass overriding it
                // also catches title taps.
                onBackPressed();
            }
        });
        img_overlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the overlay hides it together with the transparent background; the
                // resource passed is not used when hiding.
                setOverlayVisibility(false, R.color.transparent);
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        LogUtil.e("API Version：" + VERSION_API);
        // The translucent status bar and the keyboard workaround are set up only here, so changing
        // isTranStatusBar or isSetKeyBoard after super.onCreate neither applies nor undoes them.
        if (IS_API_ABOVE_KITKAT && isTranStatusBar) {
            if (isSetKeyBoard) {
                // Installed only together with the translucent status bar, and only when
                // isSetKeyBoard is still true at this point.
                AndroidBug5497Workaround.assistActivity(activity);// 修改键盘遮盖问题
            }
            // 设置沉浸式状态栏
            setTranslucentStatus(true);
            mTintManager = new SystemBarTintManager(activity);
            mTintManager.setStatusBarTintEnabled(true);
            // Applies statusBarBgRes as it stands now; a later setStatusBarBackground is picked up
            // only by setTitleBarVisibility(true).
            setStatusBarTintResource(statusBarBgRes);
        }
    }

    /**
     * 设置返回按钮
     */
    private void setLeftDrawableBack() {
        // Loaded once and cached; bounds must be set because setCompoundDrawables draws a drawable
        // at its own bounds and shows nothing when they are empty.
        if (leftDrawableBack == null) {
            leftDrawableBack = getResDrawable(R.mipmap.icon_back);
            leftDrawableBack.setBounds(0, 0, SizeUtils.getAutoWidth(TITLE_BAR_ICON_WIDTH), SizeUtils.getAutoWidth(TITLE_BAR_ICON_HEIGHT));
        }
        left_1.setCompoundDrawables(leftDrawableBack, null, null, null);
    }

    /**
     * 释放页面资源
     */
    private void cancelData() {
        LogUtil.e("cancelData：" + pageName + " - " + className);
        // 取消进度框、弹窗
        ProgressHelper.getInstance().cancel(activity);
        DialogHelper.getInstance().cancel(activity);
        PopWindowHelper.getInstance().cancel(activity);
        dismissKeyboard();
        // Unregistered last, matching the push in onCreate.
        LocalActivityManager.getInstance().removeActivity(activity);
    }

    /**
     * 开启沉浸式状态栏
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Only this one bit changes; the OR and AND-NOT keep every other window flag as it was.
        int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * 设置状态栏颜色
     */
    private void setStatusBarTintResource(int resourceId) {
        // Guard keeps calls harmless before initData or when translucent mode is off, since
        // mTintManager is null then.
        if (IS_API_ABOVE_KITKAT && isTranStatusBar && mTintManager != null) {
            mTintManager.setStatusBarTintResource(resourceId);
        }
    }

    public boolean isTranStatusBar() {
        return isTranStatusBar;
    }

    /**
     * Read in initData during onCreate, so call it before super.onCreate for the bar setup to
     * follow it; the tint setters also check it later.
     */
    public void setTranStatusBar(boolean tranStatusBar) {
        isTranStatusBar = tranStatusBar;
    }

    /**
     * Read once in initData, and used only when the translucent status bar is on.
     */
    public void setKeyboard(boolean isSetKeyBoard) {
        this.isSetKeyBoard = isSetKeyBoard;
    }

    /**
     * openPage reads this during onCreate and closePage at finish, so setting it after
     * super.onCreate changes only the exit animation.
     */
    public void setPageAnimation(PAGE_ANIMATION pageAnimation) {
        this.pageAnimation = pageAnimation;
    }

    /**
     * Read on every down event, so it can be switched at any time.
     */
    public void setInterceptFastDoubleClick(boolean interceptFastDoubleClick) {
        isInterceptFastDoubleClick = interceptFastDoubleClick;
    }

    /**
     * 设置标题栏显示与隐藏
     */
    public void setTitleBarVisibility(boolean isVisibility) {
        // Hiding the title also turns the status bar tint transparent, so the page content can
        // show under both.
        setStatusBarTintResource(isVisibility ? statusBarBgRes : R.color.transparent);
        layout_title.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置标题栏底部分割线
     */
    public void setTitleBarLineBottomVisibility(boolean isVisibility) {
        layout_title_line_bottom.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置标题栏底部分割线透明度
     */
    public void setTitleBarLineBottomAlpha(float alpha) {
        layout_title_line_bottom.setAlpha(alpha);
    }

    /**
     * 设置标题栏文字
     */
    public void setTitleText(String title) {
        tv_title.setText(title);
    }

    /**
     * 设置标题文字颜色
     */
    public void setTitleTextColor(int color) {
        tv_title.setTextColor(color);
    }

    /**
     * 设置二级标题栏文字
     */
    public void setSubTitleText(String subTitle) {
        tv_subtitle.setText(subTitle);
        // A null or empty subtitle hides the view as GONE, so it takes no space.
        if (BaseUtils.isEmptyString(subTitle)) {
            tv_subtitle.setVisibility(View.GONE);
        } else {
            tv_subtitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置标题栏背景
     */
    public void setTitleBarBackground(int resourceId) {
        layout_title_root.setBackgroundResource(resourceId);
    }

    /**
     * 设置标题栏透明度
     */
    public void setTitleBarBackgroundAlpha(float alpha) {
        // Mutated first, so the pages that share this background resource keep their own alpha.
        Drawable background = layout_title_root.getBackground().mutate();
        // Maps 0 to 1 onto 0 to 255 and truncates: 0.5 gives 127, 1 gives 255.
        background.setAlpha((int) (alpha * 255));
    }

    /**
     * 设置状态栏颜色
     */
    public void setStatusBarBackground(int resourceId) {
        // Only stores the resource; nothing is repainted until initData or
        // setTitleBarVisibility(true) applies it, so set it before super.onCreate or follow it
        // with that call.
        statusBarBgRes = resourceId;
    }

    /**
     * 设置状态栏透明度
     */
    public void setStatusBarBackgroundAlpha(float alpha) {
        if (IS_API_ABOVE_KITKAT && isTranStatusBar) {
            // Alpha applies to the tint that initData created.
            mTintManager.setTintAlpha(alpha);
        }
    }

    /**
     * 设置标题栏被遮盖
     */
    public void setTitleBarContentOverlap() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_content.getLayoutParams();
        // An anchor id of 0 removes the BELOW rule, letting the content start at the top, under
        // the title bar.
        layoutParams.addRule(RelativeLayout.BELOW, 0);// 内容不再位于layout_title下方
    }

    /**
     * 取消设置标题栏被遮盖
     */
    public void resetTitleBarContentOverlap() {
        RelativeLayout.LayoutParams layoutParams =(RelativeLayout.LayoutParams) layout_content.getLayoutParams();
        // Restores the BELOW rule that setTitleBarContentOverlap removes.
        layoutParams.addRule(RelativeLayout.BELOW,R.id.layout_title);// 内容位于layout_title下方
    }

    public LinearLayout getTitleView() {
        return layout_title;
    }

    public LinearLayout getContentView() {
        return layout_content;
    }

    public TextView getLeft1() {
        return left_1;
    }

    public TextView getRight1() {
        return right_1;
    }

    public TextView getRight2() {
        return right_2;
    }

    /**
     * 设置左边按钮是否显示
     */
    public void setLeft1Visibility(boolean isVisibility) {
        left_1.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置左边按钮是否显示返回键
     */
    public void setLeft1BackVisibility(boolean isLeft1BackVisibility) {
        // Read only in initView during onCreate; set it before super.onCreate to start without the
        // back icon, or use setLeft1Text later.
        this.isLeft1BackVisibility = isLeft1BackVisibility;
    }

    /**
     * 设置Title的左边文字，默认无返回键
     */
    public void setLeft1Text(String str) {
        setLeft1Text(str, false);
    }

    /**
     * 设置Title的左边文字，是否需要返回键
     */
    public void setLeft1Text(String str, boolean isNeedDrawableBack) {
        // Text and icon are set separately; false removes any left compound drawable, including
        // the back icon.
        left_1.setText(str);
        if (isNeedDrawableBack) {
            setLeftDrawableBack();
        } else {
            left_1.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * 设置Title的右边按钮1是否显示
     */
    public void setRight1Visibility(boolean isVisibility) {
        right_1.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置Title的右边按钮2是否显示
     */
    public void setRight2Visibility(boolean isVisibility) {
        right_2.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置背景是否显示（透明）
     */
    public void setBgTranVisibility(boolean isVisibility) {
        // INVISIBLE rather than GONE, so the view keeps its space when hidden.
        layout_bg_tran.setVisibility(isVisibility ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 设置浮层是否显示，并设置浮层图片
     */
    public void setOverlayVisibility(boolean isVisibility, int resId) {
        setBgTranVisibility(isVisibility);
        // The image is loaded only when showing; hiding leaves the last image on the view.
        img_overlay.setVisibility(isVisibility ? View.VISIBLE : View.INVISIBLE);
        if (isVisibility) {
            ImageLoaderHelper.getInstance().load(activity, img_overlay, resId);
        }
    }

    /**
     * 添加自定义Title视图
     */
    public void addTitleCustomView(View view) {
        // Views accumulate, since nothing here removes earlier ones.
        layout_custom_view.addView(view);
    }

    /**
     * 添加自定义Title视图
     */
    public void addTitleCustomView(View view, ViewGroup.LayoutParams params) {
        layout_custom_view.addView(view, params);
    }

    /**
     * 设置自定义Title视图是否显示
     */
    public void setTitleCustomViewVisibility(boolean isVisibility) {
        // INVISIBLE keeps the container's space in the title bar.
        layout_custom_view.setVisibility(isVisibility ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 添加自定义Title操作视图
     */
    public void addTitleCustomActionView(View view) {
        layout_custom_action_view.addView(view);
    }

    /**
     * 添加自定义Title操作视图
     */
    public void addTitleCustomActionView(View view, ViewGroup.LayoutParams params) {
        layout_custom_action_view.addView(view, params);
    }

    /**
     * 设置自定义Title操作视图是否显示
     */
    public void setTitleCustomActionViewVisibility(boolean isVisibility) {
        layout_custom_action_view.setVisibility(isVisibility ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 加载网络错误页面
     */
    public void showNetError() {
        // The network error is the plain error panel with a string resource and no image or
        // action.
        showError(getString(R.string.net_error_content));
    }

    /**
     * 消失网络错误页面
     */
    public void dismissNetError() {
        dismissError();
    }

    /**
     * 加载错误页面
     */
    public void showError() {
        // A null content falls back to null_data_content in the four-argument form.
        showError(null);
    }

    /**
     * 加载错误页面
     */
    public void showError(String content) {
        // An imgRes of 0 means no image.
        showError(0, content);
    }

    /**
     * 加载错误页面
     */
    public void showError(int imgRes, String content) {
        showError(imgRes, content, null, null);
    }

    /**
     * 加载错误页面
     */
    public void showError(int imgRes, String content, String action, View.OnClickListener listener) {
        // The panel is shown first and each part is then set, so a call replaces what an earlier
        // call configured.
        layout_error.setVisibility(View.VISIBLE);
        // Any resource id of 0 or below hides the image instead of loading it.
        if (imgRes <= 0) {
            img_error.setVisibility(View.GONE);
        } else {
            img_error.setVisibility(View.VISIBLE);
            img_error.setImageResource(imgRes);
        }
        tv_error.setText(BaseUtils.isEmptyString(content) ? getString(R.string.null_data_content) : content);
        // The action text and its listener are applied only when action text is given; otherwise
        // the button is hidden.
        if (BaseUtils.isEmptyString(action)) {
            tv_error_action.setVisibility(View.GONE);
        } else {
            tv_error_action.setVisibility(View.VISIBLE);
            tv_error_action.setText(action);
            tv_error_action.setOnClickListener(listener);
        }
    }

    /**
     * 消失错误页面
     */
    public void dismissError() {
        // INVISIBLE, so the panel keeps its layout space while hidden.
        layout_error.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示软键盘
     */
    public void showKeyboard(final EditText editText) {
        LogUtil.i("showKeyboard");
        // The post runs after the EditText's pending layout, and the request is then made a
        // further 100 ms later on handler.
        editText.post(new Runnable() {

            @Override
            public void run() {
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                    }
                }, 100);
            }
        });
    }

    /**
     * 隐藏软键盘
     */
    public void dismissKeyboard() {
        // Uses the content container only as a source of this window's token.
        dismissKeyboard(layout_content);
    }

    /**
     * 隐藏软键盘
     */
    public void dismissKeyboard(final View view) {
        LogUtil.i("dismissKeyboard");
        // The window token is read when the runnable runs 20 ms later, not at call time;
        // dispatchTouchEvent calls this on each down outside the focused EditText.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }, 20);
    }

    /**
     * 用于延时处理软键盘
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        // No messages are handled; the handler only runs the delayed keyboard runnables on the
        // thread that built the activity.
        @Override
        public void handleMessage(Message msg) {
        }
    };

    /**
     * 选择单张照片
     */
    public void doSelectPhotoSingle() {
        // Single selection ends in doSelectPhoto(true, 1, REQUEST_PHOTO).
        doSelectPhoto(1);
    }

    /**
     * 选择单张照片
     */
    public void doSelectPhotoSingle(int requestCode) {
        doSelectPhoto(true, 1, requestCode);
    }

    /**
     * 选择照片，默认可以拍摄，requestCode = 2
     */
    public void doSelectPhoto(int maxNum) {
        doSelectPhoto(true, maxNum, REQUEST_PHOTO);
    }

    /**
     * 选择照片
     */
    public void doSelectPhoto(boolean isNeedShowCamera, int maxNum, int requestCode) {
        // This path passes select_count_type 2, while the photo-and-video path passes 1.
        doSelectPhotoOrVideo(isNeedShowCamera, maxNum, 2, requestCode);
    }

    /**
     * 选择单个图片或视频
     */
    public void doSelectPhotoAndVideoSingle() {
        doSelectPhotoAndVideo(1);
    }

    /**
     * 选择单个图片或视频
     */
    public void doSelectPhotoAndVideoSingle(int requestCode) {
        doSelectPhotoAndVideo(true, 1, requestCode);
    }

    /**
     * 选择图片或视频，默认可以拍摄，requestCode = 2
     */
    public void doSelectPhotoAndVideo(int maxNum) {
        // Uses the literal request code 2.
        doSelectPhotoAndVideo(true, maxNum, 2);
    }

    /**
     * 选择图片或视频
     */
    public void doSelectPhotoAndVideo(boolean isNeedShowCamera, int maxNum, int requestCode) {
        doSelectPhotoOrVideo(isNeedShowCamera, maxNum, 1, requestCode);
    }

    /**
     * 选择照片/视频
     */
    private void doSelectPhotoOrVideo(final boolean isNeedShowCamera, final int maxNum, final int selectType, final int requestCode) {
        // Storage is requested first and camera only after storage is granted; a denial at either
        // step does nothing, so the picker opens only with both permissions.
        PermissionHelper.getInstance().requestStorage(activity, new PermissionHelper.PermissionListener() {

            @Override
            public void onPermissionsGranted() {
                PermissionHelper.getInstance().requestCamera(activity, new PermissionHelper.PermissionListener() {
                    @Override
                    public void onPermissionsGranted() {
                        // The Wi-Fi check can block the first attempt made off Wi-Fi; a retry on
                        // the same page goes ahead.
                        if (checkNetworkWifi()) {
                            // 0：单选，1：多选
                            int selectedMode = (maxNum <= 1 ? 0 : 1);
                            Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
                            intent.putExtra("show_camera", isNeedShowCamera);
                            intent.putExtra("max_select_count", maxNum);
                            intent.putExtra("select_count_mode", selectedMode);
                            intent.putExtra("select_count_type", selectType);
                            // The picker's result comes back in onActivityResult under
                            // requestCode.
                            startActivityForResult(intent, requestCode);
                        }
                    }

                    @Override
                    public void onPermissionsDenied() {

                    }
                });
            }

            @Override
            public void onPermissionsDenied() {

            }
        });
    }

    /**
     * 裁剪图片，1:1
     */
    public void doCropPhotoSquare(File sourceFile, File targetFile) {
        doCropPhoto(sourceFile, targetFile, 1, 1);
    }

    /**
     * 裁剪图片
     */
    public void doCropPhoto(File sourceFile, File targetFile, int aspectX, int aspectY) {
        // Both files must be non-null, since their paths are read for logging before the intent is
        // built.
        LogUtil.e("Source File：" + sourceFile.getAbsolutePath());
        LogUtil.e("Target File：" + targetFile.getAbsolutePath());

        Intent intent = new Intent("com.android.camera.action.CROP");
        // The source Uri comes from FileUtils with the intent passed along, while the output uses
        // a plain file Uri.
        Uri sourceUri = FileUtils.getUriFromFile(activity, sourceFile, intent);
        Uri targetUri = Uri.fromFile(targetFile);
        intent.setDataAndType(sourceUri, "image/*");
        intent.putExtra("crop", true);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("output", targetUri);
        // return-data false asks the crop activity to write to the output Uri instead of returning
        // a bitmap; the result arrives under REQUEST_CROP.
        intent.putExtra("return-data", false);
        startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * 编辑时的返回提示弹窗
     */
    private void showBackEditDialog(String title, String content, String left, String right) {
        // The right button keeps editing by closing only the dialog; the left button discards,
        // closing the dialog and then finishing the page with closePage.
        DialogHelper.getInstance().showTwoButton(activity, title, content, left, right, false, true, new OnDialogButtonClickListener() {

            @Override
            public void onRightButtonClick(View view) {
                // 继续编辑
                DialogHelper.getInstance().dismiss(activity);
            }

            @Override
            public void onLeftButtonClick(View view) {
                // 不保存已编辑内容
                DialogHelper.getInstance().dismiss(activity);
                finish();// 关闭当前Activity
            }

            @Override
            public void onCenterButtonClick(View view) {

            }
        });
    }

    /**
     * 拨打电话
     */
    public void doCallPhone(String phone) {
        LogUtil.i("doCallPhone：" + phone);
        // A null or empty phone becomes an empty number; "12345" becomes "tel:12345", while
        // "tel:12345" is kept as is.
        String mPhone = (BaseUtils.isEmptyString(phone)) ? "" : phone;
        if (!mPhone.startsWith("tel:")) {
            mPhone = "tel:" + mPhone;
        }
        final String finalPhone = mPhone;
        LogUtil.i("doCallPhone finalPhone：" + finalPhone);

        PermissionHelper.getInstance().requestCallPhone(activity, new PermissionHelper.PermissionListener() {

            @Override
            public void onPermissionsGranted() {
                // ACTION_DIAL opens the dialer with the number filled in, and it runs only after
                // the call permission is granted.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(finalPhone));
                startActivity(intent);
            }

            @Override
            public void onPermissionsDenied() {

            }
        });
    }

    /**
     * 发短信
     */
    public void doSendSMS(String phone, String msg) {
        LogUtil.i("doSendSMS phone：" + phone + " msg：" + msg);
        // Same prefixing as doCallPhone with "sms:"; a null phone yields "sms:" with no recipient.
        String mPhone = (BaseUtils.isEmptyString(phone)) ? "" : phone;
        if (!mPhone.startsWith("sms:")) {
            mPhone = "sms:" + mPhone;
        }
        LogUtil.i("doSendSMS phone：" + mPhone + " msg：" + msg);
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        if (!BaseUtils.isEmptyString(mPhone)) {
            intent.setData(Uri.parse(mPhone));
        }
        // The body is attached only when msg is non-empty.
        if (!BaseUtils.isEmptyString(msg)) {
            intent.putExtra("sms_body", msg);
        }
        // Started without a permission request, unlike doCallPhone.
        startActivity(intent);
    }

    /**
     * 获取颜色
     */
    public int getResColor(int resId) {
        return ContextCompat.getColor(activity, resId);
    }

    /**
     * 获取颜色选择器
     */
    public ColorStateList getResColorStateList(int resId) {
        return ContextCompat.getColorStateList(activity, resId);
    }

    /**
     * 获取可拉伸的图片
     */
    public Drawable getResDrawable(int resId) {
        return ContextCompat.getDrawable(activity, resId);
    }

    /**
     * 获取大小
     */
    public int getResDimension(int resId) {
        // The offset variant truncates the dimension to whole pixels.
        return getResources().getDimensionPixelOffset(resId);
    }

    /**
     * 权限监听
     */
    public void setPermissionListener(PermissionHelper.PermissionListener permissionListener) {
        // A single slot: a later call replaces the previous listener, and the callbacks below go
        // to whichever is stored.
        activity.permissionListener = permissionListener;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions matches the results and calls back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, activity);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        LogUtil.i("onPermissionsGranted：" + requestCode + " : " + perms.toString());
        if (permissionListener != null) {
            permissionListener.onPermissionsGranted();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        LogUtil.i("onPermissionsDenied：" + requestCode + " : " + perms.toString());
        // When a permission was denied with do-not-ask-again, a dialog leading to the app settings
        // is shown, and its result comes back under REQUEST_PERMISSION_SETTING.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(activity)
                    .setRationale(R.string.tips_permission_ask_again)
                    .setTitle(getString(R.string.warm_prompt))
                    .setPositiveButton(getString(R.string.setting))
                    .setNegativeButton(getString(R.string.cancel))
                    .setRequestCode(REQUEST_PERMISSION_SETTING)
                    .build()
                    .show();
        }
        // The listener hears of the denial whether or not the settings dialog was shown.
        if (permissionListener != null) {
            permissionListener.onPermissionsDenied();
        }
    }

}
