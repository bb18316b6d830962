/*
 * Wraps the RongIM messaging client behind a lazily created singleton that the app uses for setup,
 * connect, logout, unread-count observers and clearing unread state. init must run in the process
 * before any other call. login connects with the token from BaseInfo.imKit, and only a successful
 * connect installs the user-info provider. From then on, name and avatar lookups come from a local
 * DBHelper cache keyed by user id. Each lookup also starts a network fetch that rewrites that
 * cache through refreshUserInfoCache, so fresher data shows up on the next lookup. Most calls
 * check RongIM.getInstance() for null and do nothing when it is missing.
 */
package com.belsarel.app.im.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.base.BaseData;
import com.base.BaseInfo;
import com.base.model.User;
import com.base.utils.BaseUtils;
import com.base.utils.DBHelper;
import com.base.utils.ToastHelper;
import com.base.utils.net.NetRequestCallBack;
import com.base.utils.net.NetRequestInfo;
import com.base.utils.net.NetResponseInfo;
import com.belsarel.app.R;
import com.belsarel.app.utils.NetHelper;

import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imkit.utils.SystemUtils;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.List;

import org.xutils.common.util.LogUtil;

/**
 * IMHelper
 */

public class IMHelper implements BaseData {

    /**
     * A holder class gives lazy, thread-safe creation: the instance is built the first time
     * getInstance loads this nested class.
     */
    private static class HelperHolder {
        private static final IMHelper instance = new IMHelper();
    }

    public static IMHelper getInstance() {
        return IMHelper.HelperHolder.instance;
    }

    private IMHelper() {
    }

    /**
     * 仅在主进程和推送进程中初始化
     */
    public void init(Context context) {
        // The current process name must equal the package name (the main process) or be exactly
        // "io.rong.push". For example, a process named package + ":web" matches neither, so the
        // client is not initialised there.
        if (context.getApplicationInfo().packageName.equals(SystemUtils.getCurProcessName(context.getApplicationContext())) ||
                ("io.rong.push").equals(SystemUtils.getCurProcessName(context.getApplicationContext()))) {
            RongIM.init(context);
        }
    }

    public void login(final Activity activity) {

        LogUtil.i("login");

        // If no IM kit info is stored, login does nothing and gives no toast or callback.
        if (BaseInfo.imKit != null) {
            // Connecting happens only in the main process, even though init also runs in the push
            // process.
            if (activity.getApplicationInfo().packageName.equals(SystemUtils.getCurProcessName(activity.getApplicationContext()))) {
                RongIM.connect(BaseInfo.imKit.getToken(), new RongIMClient.ConnectCallback() {
                    @Override
                    public void onTokenIncorrect() {
                        LogUtil.e("IMConnect onTokenIncorrect");
                        // The failure reason is placed into the localized error string, so the
                        // user sees which callback failed.
                        ToastHelper.getInstance().showShort(activity.getString(R.string.tips_im_login_error, "onTokenIncorrect"));
                    }

                    @Override
                    public void onSuccess(String userid) {
                        LogUtil.i("IMConnect onSuccess userId：" + userid);
                        // The user-info provider is installed only after a successful connect.
                        // Lookups made before then are not served by this helper.
                        setUserInfoProvider();
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        LogUtil.e("IMConnect onError errorCode：" + errorCode);
                        ToastHelper.getInstance().showShort(activity.getString(R.string.tips_im_login_error, String.valueOf(errorCode)));
                    }
                });
            }
        }
    }

    public void disconnect() {

        LogUtil.i("disconnect");

        if (RongIM.getInstance() != null) {
            RongIM.getInstance().disconnect();
        }
    }

    public void logout() {

        LogUtil.i("logout");

        if (RongIM.getInstance() != null) {
            // Exceptions from logout are swallowed, and the stack trace is printed only in debug
            // builds.
            try {
                RongIM.getInstance().logout();
            } catch (Exception e) {
                if (IS_DEBUG) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void startConversationList(Activity activity) {
        if (RongIM.getInstance() != null) {
            RongIM.getInstance().startConversationList(activity, null);
        }
    }

    /**
     * 设置消息接收监听器。
     *
     * @param listener 接收消息的监听器
     */
    public void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        // Registered statically, so it needs no RongIM instance check, unlike the other wrappers.
        RongIM.setOnReceiveMessageListener(listener);
    }

    /**
     * 设置未读消息数目监听器，监听未读消息数目变化。
     *
     * @param observer 未读消息数目变化的监听器
     */
    public void addUnReadMessageCountChangedObserver(IUnReadMessageObserver observer) {
        if (RongIM.getInstance() != null) {
            // Only these five conversation types count toward the unread total that the observer
            // receives. Unread messages in any other type do not trigger it.
            Conversation.ConversationType[] conversationType = {
                    Conversation.ConversationType.PRIVATE,
                    Conversation.ConversationType.GROUP,
                    Conversation.ConversationType.SYSTEM,
                    Conversation.ConversationType.PUBLIC_SERVICE,
                    Conversation.ConversationType.APP_PUBLIC_SERVICE};
            RongIM.getInstance().addUnReadMessageCountChangedObserver(observer, conversationType);
        }
    }

    /**
     * 移除未读消息数目监听器。
     *
     * @param observer 未读消息数目变化的监听器
     */
    public void removeUnReadMessageCountChangedObserver(IUnReadMessageObserver observer) {
        if (RongIM.getInstance() != null) {
            RongIM.getInstance().removeUnReadMessageCountChangedObserver(observer);
        }
    }

    private void setUserInfoProvider() {
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String userId) {
                // Starts an asynchronous refresh and does not wait for it. This call returns
                // whatever was cached earlier for userId, and the fetched data is used from the
                // next lookup on.
                getChatInfo(userId);
                return JSON.parseObject(DBHelper.getStringData(userId, null), UserInfo.class);
            }
        }, true);
    }

    private void getChatInfo(String userId) {

        // Failure and error results are ignored, so the cached entry stays as it was.
        NetHelper.getInstance().getChatInfo(userId, new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                User user = responseInfo.getUser();
                refreshUserInfoCache(userId, user);
            }

            @Override
            public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
            }

            @Override
            public void onError(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
            }
        });
    }

    public void refreshUserInfoCache(String userId, User user) {
        // Empty ids and a null user are skipped, which also covers a success response that carries
        // no user.
        if (!BaseUtils.isEmptyString(userId) && null != user) {
            UserInfo userInfo = new UserInfo(
                    userId,
                    user.getName(),
                    Uri.parse(BaseUtils.getPhotoZoomUrl(user.getAvatar())));

            RongIM.getInstance().refreshUserInfoCache(userInfo);
            // Stores the same UserInfo as JSON under the raw user id, which is the key getUserInfo
            // reads back.
            DBHelper.putStringData(userId, JSON.toJSONString(userInfo));
        }
    }

    /**
     * 消息更新ID（服务端）
     */
    public static final String MESSAGE_TYPE_ORDER_LIST = "orders.list";
    /**
     * Each variant adds one more dotted segment to the base key "orders.list".
     */
    public static final String MESSAGE_TYPE_ORDER_LIST_ALL = "orders.list.all";
    public static final String MESSAGE_TYPE_ORDER_LIST_PROCESS = "orders.list.process";
    public static final String MESSAGE_TYPE_ORDER_LIST_RATING = "orders.list.rating";


    public void clearMessagesUnreadStatusAll() {

        LogUtil.i("clearMessagesUnreadStatusAll");

        if (RongIM.getInstance() != null) {
            // The conversation list is fetched asynchronously. Each conversation is then cleared
            // with its own call, and the results are only logged.
            RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
                @Override
                public void onSuccess(List<Conversation> conversations) {

                    LogUtil.i("clearMessagesUnreadStatusAll onSuccess：" + conversations);

                    // A null or empty list ends the work without clearing anything.
                    if (!BaseUtils.isEmptyList(conversations)) {

                        LogUtil.i("clearMessagesUnreadStatusAll onSuccess：" + conversations.size());

                        for (Conversation conversation : conversations) {
                            clearMessagesUnreadStatus(conversation.getConversationType(), conversation.getTargetId());
                        }
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                    LogUtil.i("clearMessagesUnreadStatusAll onError errorCode：" + e);
                }
            });
        }
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {

        // type must be non-null, because it is converted with toString() for the log line before
        // the library call.
        LogUtil.i("clearMessagesUnreadStatus conversationType：" + type.toString() + " targetId：" + targetId);

        RongIM.getInstance().clearMessagesUnreadStatus(type, targetId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                LogUtil.i("clearMessagesUnreadStatus onSuccess：" + aBoolean);

            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                LogUtil.i("clearMessagesUnreadStatus onError errorCode：" + e);
            }
        });
    }
}
