/*
 * Base fragment that requires a BaseFrameActivity host and builds its view through a fixed
 * sequence of abstract hooks. It merges the separate visibility signals (resume and pause, hide
 * and show, user-visible hints) into one onVisibleToUser callback that starts and ends analytics
 * page tracking. Three flags carry the state: isVisibleToUser is the last reported state,
 * isLastVisibleToUser remembers whether the fragment counts as shown when it resumes, and
 * isFirstCreate marks a fresh view not yet reported. Changes are pushed down to child
 * BaseFrameFragments and read up from the parent. Runtime permission results go through
 * EasyPermissions to an optional listener.
 */
package com.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.BaseData;
import com.base.R;
import com.base.activity.BaseFrameActivity;
import com.base.utils.BaseUtils;
import com.base.utils.PermissionHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.xutils.common.util.LogUtil;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public abstract class BaseFrameFragment extends Fragment implements BaseData,
        EasyPermissions.PermissionCallbacks {

    /**
     * Set once the view is built and cleared by the first state change in onVisibleToUser, so
     * onResume reports a fresh fragment with a true hint exactly once.
     */
    private boolean isFirstCreate; // 第一次进入
    public boolean isVisibleToUser; // 进入或离开当前页面
    /**
     * Set true whenever the fragment is shown and false only by a hide or a false hint; pause
     * leaves it true, so the next onResume shows the fragment again.
     */
    private boolean isLastVisibleToUser; // 上次show或hide的状态

    /**
     * Null until onAttach, which setUserVisibleHint uses to detect a call made before attach.
     */
    public BaseFrameActivity activity;

    private PermissionHelper.PermissionListener permissionListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LogUtil.i("onAttach：" + getFragmentName());

        FragmentActivity activity = getActivity();
        // Checked against getActivity() rather than the context argument; any other host throws,
        // so code after attach can rely on activity being set.
        if (activity instanceof BaseFrameActivity) {
            this.activity = (BaseFrameActivity) activity;
        } else {
            throw new IllegalArgumentException("Activity 必须继承 BaseFrameActivity");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.i("onCreateView：" + getFragmentName());

        // Inflated with no parent, so the root's layout attributes are not resolved against the
        // container.
        View layout_root = View.inflate(activity, getContentViewResourceId(), null);
        // Arguments reach initData before initView so views can be set up from them; loadData and
        // setListener follow once the views exist.
        initData(getArguments());
        initView(layout_root);
        loadData();
        setListener();

        // Set after the hooks, so the onResume that follows view creation sees it on first
        // display.
        isFirstCreate = true;
        return layout_root;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.i("onHiddenChanged：" + getFragmentName() + " " + hidden);

        // The hidden state replaces the remembered visibility, so a hidden fragment is not shown
        // again by onResume.
        isLastVisibleToUser = !hidden;
        onVisibleToUser(isLastVisibleToUser);
        setChildVisibleToUser(isLastVisibleToUser);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 尚未attach到activity时只记录日志
        if (activity == null) {
            LogUtil.i("setUserVisibleHint：" + isVisibleToUser);
            return;
        }

        LogUtil.i("setUserVisibleHint：" + getFragmentName() + " " + isVisibleToUser);
        // The hint is remembered and reported at once; the early return above records nothing, so
        // onResume then falls back on getUserVisibleHint together with isFirstCreate.
        isLastVisibleToUser = isVisibleToUser;
        onVisibleToUser(isLastVisibleToUser);

        // 同步子fragment的可见状态
        setChildVisibleToUser(isLastVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.i("onResume：" + getFragmentName());
        // 首次创建且可见，或上次可见且父fragment也可见时，视为进入页面
        if ((isFirstCreate && getUserVisibleHint())
                || (isLastVisibleToUser && getParentFragmentLastVisibleToUser())) {
            // For example, a new fragment on the current page has isFirstCreate and a true hint,
            // so it is reported; a child resuming under a parent last hidden is not.
            onVisibleToUser(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.i("onPause：" + getFragmentName());

        // Only a fragment that counted as shown reports leaving, which keeps page end paired with
        // page start.
        if (isLastVisibleToUser) {
            onVisibleToUser(false);
        }
    }

    private boolean getParentFragmentLastVisibleToUser() {
        Fragment parentFragment = getParentFragment();

        // Defaults to true, so a top-level fragment, or one under a parent of another type,
        // depends only on its own flag.
        boolean isLastVisibleToUser = true;
        if (parentFragment != null && parentFragment instanceof BaseFrameFragment) {
            BaseFrameFragment frameFragment = (BaseFrameFragment) parentFragment;
            isLastVisibleToUser = frameFragment.isLastVisibleToUser;
        }
        return isLastVisibleToUser;
    }

    /**
     * 父fragment可见状态变化时，通知上次可见的子fragment
     */
    private void setChildVisibleToUser(boolean isVisibleToUser) {
        List<Fragment> fragmentList = getChildFragmentManager().getFragments();
        if (!BaseUtils.isEmptyList(fragmentList)) {
            for (Fragment fragment : fragmentList) {
                if (fragment instanceof BaseFrameFragment) {
                    BaseFrameFragment frameFragment = (BaseFrameFragment) fragment;

                    // A child that was hidden or paged away inside the parent keeps its state
                    // instead of following the parent.
                    if (frameFragment.isLastVisibleToUser) {
                        frameFragment.onVisibleToUser(isVisibleToUser);
                    }
                }
            }
        }
    }

    public void onVisibleToUser(boolean isVisibleToUser) {
        // Repeated signals for the same state, such as onResume after setUserVisibleHint(true),
        // are reported once, keeping page start and end calls paired.
        if (this.isVisibleToUser != isVisibleToUser) {
            LogUtil.i("onVisibleToUser：" + getFragmentName() + " " + isVisibleToUser);

            this.isVisibleToUser = isVisibleToUser;
            isFirstCreate = false;
            if (isVisibleToUser) {// 显示
                isLastVisibleToUser = true;
                MobclickAgent.onPageStart(getFragmentName());
                MobclickAgent.onResume(activity);
            } else {// 隐藏
                MobclickAgent.onPageEnd(getFragmentName());
                MobclickAgent.onPause(activity);
            }
        }
    }

    /**
     * Only one listener is kept; a new call replaces the previous one, and null disables the
     * callbacks.
     */
    public void setPermissionListener(PermissionHelper.PermissionListener permissionlistener) {
        permissionListener = permissionlistener;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions then calls onPermissionsGranted or onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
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
        // 有权限被永久拒绝时，引导用户去设置页开启
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(activity)
                    .setRationale(R.string.tips_permission_ask_again)
                    .setTitle(getString(R.string.warm_prompt))
                    .setPositiveButton(getString(R.string.setting))
                    .setNegativeButton(getString(R.string.cancel))
                    .setRequestCode(REQUEST_PERMISSION_SETTING)
                    .build().show();
        }
        // The listener hears of the denial whether or not the settings dialog was shown.
        if (permissionListener != null) {
            permissionListener.onPermissionsDenied();
        }
    }

    /**
     * 界面xml资源id
     */
    public abstract int getContentViewResourceId();

    /**
     * 停留统计标记名称
     */
    public abstract String getFragmentName();

    /**
     * 获取数据
     */
    public abstract void initData(Bundle bundle);

    /**
     * 初始化View
     */
    public abstract void initView(View view);

    /**
     * 加载数据
     */
    public abstract void loadData();

    /**
     * 设置监听事件
     */
    public abstract void setListener();
}
