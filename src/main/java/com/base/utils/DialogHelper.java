package com.base.utils;

import android.view.View;
import android.widget.AdapterView;

import com.base.BaseInfo;
import com.base.R;
import com.base.activity.BaseFrameActivity;
import com.base.interfaces.OnDialogButtonClickListener;
import com.base.model.MenuItem;
import com.base.utils.net.NetRequestFailCallBack;
import com.base.utils.net.NetResponseInfo;
import com.base.view.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 弹框统一管理
 *
 */
public class DialogHelper {

    /**
     * There is one CustomDialog per activity, reused by every show call. An entry stays in this
     * map until cancel is called for that activity.
     */
    private static final Map<BaseFrameActivity, CustomDialog> dialogMap = new HashMap<>();

    /**
     * 获取实例
     *
     * @return 实例
     */
    public static DialogHelper getInstance() {
        // The holder class creates the single instance lazily the first time it is needed.
        return DialogHelperHolder.instance;
    }

    /**
     * 辅助类实例
     */
    private static class DialogHelperHolder {
        private static final DialogHelper instance = new DialogHelper();
    }

    private DialogHelper() {
    }

    /**
     * 获取一个Dialog
     */
    private CustomDialog getDialog(BaseFrameActivity activity) {
        synchronized (this) {
            return dialogMap.get(activity);
        }
    }

    /**
     * 创建Dialog
     */
    private CustomDialog createDialog(BaseFrameActivity activity) {
        // The dialog is created on first use for an activity and reused afterwards, so a new show
        // call replaces the content of the current dialog.
        CustomDialog customDialog = getDialog(activity);
        synchronized (this) {
            if (customDialog == null) {
                customDialog = new CustomDialog(activity);
                dialogMap.put(activity, customDialog);
            }
        }
        return customDialog;
    }


    /**
     * 网络异常
     */
    public void showNetError(BaseFrameActivity activity, NetResponseInfo responseInfo) {
        // 默认只显示信息
        showOneButtonDefault(activity, responseInfo.getMessage(), false);
    }

    /**
     * 网络请求，响应失败
     *
     * @param activity 页面
     * @param callBack 回调
     */
    public void showNetFailReload(final BaseFrameActivity activity, final NetRequestFailCallBack callBack) {
        String content = BaseInfo.net_error_tips;
        String left = activity.getString(R.string.cancel_loading);
        String right = activity.getString(R.string.reload);
        // Tapping outside the dialog does not close it. The user must pick cancel or reload.
        showTwoButton(activity, content, left, right, false, false, new OnDialogButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                // 取消加载
                getInstance().dismiss(activity);
                if (callBack != null) {
                    callBack.onCancelLoading();
                }
            }

            @Override
            public void onCenterButtonClick(View v) {
            }

            @Override
            public void onRightButtonClick(View v) {
                // 重新加载
                getInstance().dismiss(activity);
                if (callBack != null) {
                    callBack.onReload();
                }
            }
        });
    }

    /**
     * Menu框
     *
     * @param menuStr  contentStr
     * @param isCancelable 是否可点击外围取消
     * @param onItemClickListener 监听
     */
    public void showMenuList(BaseFrameActivity activity, String[] menuStr, boolean isCancelable,
                             AdapterView.OnItemClickListener onItemClickListener) {
        this.showMenuList(activity, menuStr, null, isCancelable, onItemClickListener);
    }

    /**
     * Menu框
     *
     * @param menuStr  contentStr
     * @param menuResId menuResId
     * @param isCancelable 是否可点击外围取消
     * @param onItemClickListener 监听
     */
    public void showMenuList(BaseFrameActivity activity, String[] menuStr, int[] menuResId,
                             boolean isCancelable, AdapterView.OnItemClickListener onItemClickListener) {
        CustomDialog customDialog = createDialog(activity);
        // The menu is shown with a null title.
        customDialog.showMenuList(activity, null, getMenuItemList(menuStr, menuResId),
                isCancelable, onItemClickListener);
    }

    /**
     * 获取菜单数据
     *
     * @param menuStr  内容
     * @param menuResIds 图片ID
     * @return 信息
     */
    private List<MenuItem> getMenuItemList(String[] menuStr, int[] menuResIds) {
        List<MenuItem> menuItemList = new ArrayList<>();
        // A null menuStr gives an empty menu.
        if (menuStr != null) {
            for (int i = 0; i < menuStr.length; i++) {
                MenuItem menuItem = new MenuItem();
                menuItem.setContent(menuStr[i]);
                if (menuResIds != null) {
                    // menuResIds is indexed by the same i as menuStr, so when given it must be at
                    // least as long as menuStr.
                    menuItem.setResId(menuResIds[i]);
                }
                menuItemList.add(menuItem);
            }
        }
        return menuItemList;
    }


    /**
     * 一个按钮Default
     *
     * @param contentStr contentStr
     * @param isCancelable 是否可点击外围取消
     */
    public void showOneButtonDefault(final BaseFrameActivity activity, String contentStr, boolean isCancelable) {
        this.showOneButtonDefault(activity, null, contentStr, isCancelable);
    }

    /**
     * 一个按钮Default
     *
     * @param contentStr contentStr
     * @param isCancelable 是否可点击外围取消
     */
    public void showOneButtonDefault(final BaseFrameActivity activity, String titleStr, String contentStr, boolean isCancelable) {
        // The single button uses the sure label, and clicking it only closes the dialog.
        this.showOneButton(activity, titleStr, contentStr, activity.getString(R.string.sure), isCancelable, new OnDialogButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                dismiss(activity);
            }

            @Override
            public void onCenterButtonClick(View v) {
                // 无
            }

            @Override
            public void onRightButtonClick(View v) {
                // 无
            }
        });
    }


    /**
     * 一个按钮
     *
     * @param contentStr contentStr
     * @param leftStr leftStr
     * @param isCancelable 是否可点击外围取消
     * @param onButtonClickListener 监听
     */
    public void showOneButton(BaseFrameActivity activity, String contentStr, String leftStr,
                              boolean isCancelable, OnDialogButtonClickListener onButtonClickListener) {
        this.showOneButton(activity, null, contentStr, leftStr, isCancelable, onButtonClickListener);
    }

    /**
     * 一个按钮
     *
     * @param contentStr contentStr
     * @param leftStr leftStr
     * @param isCancelable 是否可点击外围取消
     * @param onButtonClickListener 监听
     */
    public void showOneButton(BaseFrameActivity activity, String titleStr, String contentStr, String leftStr,
                              boolean isCancelable, OnDialogButtonClickListener onButtonClickListener) {
        CustomDialog customDialog = createDialog(activity);
        customDialog.showOneButton(titleStr, contentStr, null, leftStr, isCancelable, onButtonClickListener);
    }

    /**
     * 两个按钮Default
     *
     * @param contentStr contentStr
     * @param isButtonSameBg 弹窗中的两个按钮背景色是否相同
     * @param isCancelable 是否可点击外围取消
     * @param onButtonClickListener 监听
     */
    public void showTwoButtonDefault(BaseFrameActivity activity, String contentStr, boolean isButtonSameBg,
                                     boolean isCancelable, OnDialogButtonClickListener onButtonClickListener) {

        this.showTwoButtonDefault(activity, null, contentStr, isButtonSameBg, isCancelable, onButtonClickListener);
    }

    /**
     * 两个按钮Default
     *
     * @param contentStr contentStr
     * @param isButtonSameBg 弹窗中的两个按钮背景色是否相同
     * @param isCancelable 是否可点击外围取消
     * @param onButtonClickListener 监听
     */
    public void showTwoButtonDefault(BaseFrameActivity activity, String titleStr, String contentStr, boolean isButtonSameBg,
                                     boolean isCancelable, OnDialogButtonClickListener onButtonClickListener) {

        // Cancel goes on the left and sure on the right.
        this.showTwoButton(activity, titleStr, contentStr, activity.getString(R.string.cancel),
                activity.getString(R.string.sure), isButtonSameBg, isCancelable, onButtonClickListener);
    }

    /**
     * 两个按钮
     *
     * @param contentStr contentStr
     * @param leftStr leftStr
     * @param rightStr rightStr
     * @param isButtonSameBg 弹窗中的两个按钮背景色是否相同
     * @param isCancelable 是否可点击外围取消
     * @param onButtonClickListener 监听
     */
    public void showTwoButton(BaseFrameActivity activity, String contentStr, String leftStr, String rightStr,
                              boolean isButtonSameBg, boolean isCancelable, OnDialogButtonClickListener onButtonClickListener) {
        this.showTwoButton(activity, null, contentStr, leftStr, rightStr, isButtonSameBg, isCancelable, onButtonClickListener);
    }

    /**
     * 两个按钮
     *
     * @param contentStr contentStr
     * @param leftStr leftStr
     * @param rightStr rightStr
     * @param isButtonSameBg 弹窗中的两个按钮背景色是否相同
     * @param isCancelable 是否可点击外围取消
     * @param onButtonClickListener 监听
     */
    public void showTwoButton(BaseFrameActivity activity, String titleStr, String contentStr, String leftStr, String rightStr,
                              boolean isButtonSameBg, boolean isCancelable, OnDialogButtonClickListener onButtonClickListener) {
        CustomDialog customDialog = createDialog(activity);
        customDialog.showTwoButton(titleStr, contentStr, null, leftStr, rightStr, isButtonSameBg, isCancelable, onButtonClickListener);
    }

    /**
     * 三个按钮
     *
     * @param contentStr contentStr
     * @param leftStr leftStr
     * @param rightStr rightStr
     * @param centerStr centerStr
     * @param isCancelable 是否可点击外围取消
     * @param onButtonClickListener 监听
     */
    public void showThreeButton(BaseFrameActivity activity, String contentStr, String leftStr, String centerStr,
                                String rightStr, boolean isCancelable, OnDialogButtonClickListener onButtonClickListener) {
        this.showThreeButton(activity, null, contentStr, leftStr, centerStr,
                rightStr, isCancelable, onButtonClickListener);
    }

    /**
     * 三个按钮
     *
     * @param contentStr contentStr
     * @param leftStr leftStr
     * @param rightStr rightStr
     * @param centerStr centerStr
     * @param isCancelable 是否可点击外围取消
     * @param onButtonClickListener 监听
     */
    public void showThreeButton(BaseFrameActivity activity, String titleStr, String contentStr, String leftStr, String centerStr,
                                String rightStr, boolean isCancelable, OnDialogButtonClickListener onButtonClickListener) {
        CustomDialog customDialog = createDialog(activity);
        customDialog.showThreeButton(titleStr, contentStr, null, leftStr, centerStr,
                rightStr, isCancelable, onButtonClickListener);
    }


    /**
     * 取消Dialog显示
     */
    public void dismiss(BaseFrameActivity activity) {
        // Hides the dialog but keeps it in the map for reuse. Does nothing when no dialog exists
        // or it is not showing.
        CustomDialog customDialog = getDialog(activity);
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.dismiss();
        }
    }

    /**
     * 取消Dialog显示
     */
    public void cancel(BaseFrameActivity activity) {
        // Unlike dismiss, this also cancels the dialog and removes the map entry, so the next show
        // call on this activity builds a new CustomDialog.
        CustomDialog customDialog = getDialog(activity);
        if (customDialog != null) {
            dismiss(activity);
            customDialog.cancel();
            if (dialogMap != null) {
                dialogMap.remove(activity);
            }
        }
    }

}
