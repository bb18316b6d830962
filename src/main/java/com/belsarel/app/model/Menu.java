/*
 * Describes one item of a pop-up menu: its type string, display name, icon, whether login is
 * needed, and extra parameters. doClick first closes the pop-up, then checks login if required,
 * and finally dispatches on the type. Close, go-home and feedback work without parameters. Chat,
 * link, tel and share act only when params is non-null, and they read the URL, phone number or
 * share fields from it.
 */
package com.belsarel.app.model;

import cn.sharesdk.framework.PlatformActionListener;

import com.base.utils.PopWindowHelper;
import com.belsarel.app.BaseActivity;
import com.belsarel.app.R;
import com.belsarel.app.activity.FeedbackActivity;
import com.belsarel.app.activity.MainActivity;
import com.belsarel.app.utils.ShareHelper;

import java.io.Serializable;

/**
 * 菜单信息
 */
public class Menu implements Serializable {
    private static final long serialVersionUID = 1L;

    //region 子类
    public static abstract class OnActionListener {
        /**
         * Does nothing by default, so a caller overrides only the callbacks it needs.
         */
        public void onUrlView(String url) {
        }
    }

    //endregion

    //region 属性
    private String type;
    private String name;
    private String icon;
    private boolean login;
    /**
     * Needed by the chat, link, tel and share types. If it is null, those types do nothing.
     */
    private MenuParam params;
    //endregion

    //region 对外方法

    /**
     * 关闭弹窗并按菜单类型执行对应操作
     */
    public void doClick(final BaseActivity activity, OnActionListener onActionListener, final PlatformActionListener platformActionListener) {

        // The pop-up is dismissed before the login check, so it closes even when the action is
        // then blocked.
        PopWindowHelper.getInstance().dismiss(activity);

        //需要登录时先校验登录
        boolean go = true;
        if (this.login) {
            // If checkLogin returns false, no action is taken.
            go = activity.checkLogin();
        }

        if (go) {
            // These three types are checked before params, so they run even when params is null.
            if (TYPE_CLOSE.equals(this.type)) {
                activity.finish();
            } else if (TYPE_GO_HOME.equals(this.type)) {
                MainActivity.startActivity(activity, R.id.rb_home_page);
            } else if (TYPE_FEEDBACK.equals(this.type)) {//意见反馈
                FeedbackActivity.startActivity(activity);
            } else if (params != null) {
                // Reached only with non-null params. type must also be non-null here, since
                // switching on a null string throws. Unknown types fall through without any
                // action.
                switch (this.type) {
                    // Chat and link share one path: both pass params.getUrl() to the listener, and
                    // nothing happens when the listener is null.
                    case TYPE_CHAT:
                    case TYPE_LINK:
                        if (onActionListener != null) {
                            onActionListener.onUrlView(params.getUrl());
                        }
                        break;
                    case TYPE_TEL:
                        activity.doCallPhone(params.getTel());
                        break;
                    case TYPE_SHARE:
                        // Opens the share picker. The callback reads this menu's params when a
                        // target is tapped, not when the picker opens, and passes them with the
                        // chosen target to shareWeb. platformActionListener receives the share
                        // result.
                        ShareHelper.getInstance().showSharePopView(activity, new ShareHelper.OnShareClickListener() {
                            @Override
                            public void onShareClick(Share share) {
                                ShareHelper.getInstance().shareWeb(activity,
                                        params.getTitle(),
                                        params.getText(),
                                        params.getPhoto(),
                                        params.getUrl(),
                                        share,
                                        platformActionListener);
                            }
                        });
                        break;
                }
            }
        }
    }
    //endregion

    //region get、set方法
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public MenuParam getParams() {
        return params;
    }

    public void setParams(MenuParam params) {
        this.params = params;
    }

    //endregion

    /* 关闭 */
    public static final String TYPE_CLOSE = "close";

    /* 客服 */
    public static final String TYPE_CHAT = "chat";

    /* 拨打电话 */
    public static final String TYPE_TEL = "tel";

    /* 地址跳转 */
    public static final String TYPE_LINK = "link";

    /* 分享 */
    public static final String TYPE_SHARE = "share";

    /* 回首页 */
    public static final String TYPE_GO_HOME = "goHome";

    /* 意见反馈 */
    public static final String TYPE_FEEDBACK = "feedback";
}
