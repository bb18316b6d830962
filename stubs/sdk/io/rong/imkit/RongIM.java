// Stand-in for the RongCloud IM kit's RongIM: a small in-process IM. connect checks the token,
// a user-info cache is filled by refreshUserInfoCache and the app's provider, and a message handed
// to receiveMessage reaches the app's listener and the unread counts and their observers.
// There is no server and no conversation screen.
package io.rong.imkit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RongIM {
    private static final RongIM instance = new RongIM();

    private static Context appContext;
    private static RongIMClient.OnReceiveMessageListener receiveMessageListener;
    private static UserInfoProvider userInfoProvider;
    private static boolean cacheUserInfo;

    /** Id of the connected user, null while disconnected. */
    private String currentUserId;
    private final Map<String, UserInfo> userInfoCache = new HashMap<>();
    /** Conversations by "type:targetId", in the order their first message came. */
    private final Map<String, Conversation> conversations = new LinkedHashMap<>();
    private final Map<String, Integer> unreadCounts = new HashMap<>();
    private final Map<IUnReadMessageObserver, List<Conversation.ConversationType>> unreadObservers = new LinkedHashMap<>();

    private RongIM() {
    }

    public static void init(Context context) {
        synchronized (instance) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static RongIM getInstance() {
        return instance;
    }

    /**
     * An empty token is refused with onTokenIncorrect. A token "userId:secret" connects as userId;
     * any other token is taken whole as the user id. Results come on the main thread.
     */
    public static RongIM connect(final String token, final RongIMClient.ConnectCallback callback) {
        final String userId;
        synchronized (instance) {
            if (appContext == null || token == null || token.trim().isEmpty()) {
                userId = null;
            } else {
                int colon = token.indexOf(':');
                // The SDK sends the token to the server, which names the user; here the user id is
                // read from the token itself.
                userId = colon > 0 ? token.substring(0, colon) : token.trim();
                instance.currentUserId = userId;
            }
        }
        final boolean initialised = appContext != null;
        post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (!initialised) {
                    callback.onError(RongIMClient.ErrorCode.NOT_INIT);
                } else if (userId == null) {
                    callback.onTokenIncorrect();
                } else {
                    callback.onSuccess(userId);
                }
            }
        });
        return instance;
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        synchronized (instance) {
            receiveMessageListener = listener;
        }
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        synchronized (instance) {
            userInfoProvider = provider;
            cacheUserInfo = isCacheUserInfo;
        }
    }

    public synchronized void disconnect() {
        currentUserId = null;
    }

    /** Disconnects and drops the user's conversations and unread counts. */
    public void logout() {
        synchronized (this) {
            currentUserId = null;
            conversations.clear();
            unreadCounts.clear();
        }
        notifyUnreadObservers();
    }

    /** The kit's conversation screen is not part of this stand-in. */
    public void startConversationList(Context context, Map<String, Boolean> supportedConversation) {
    }

    public void addUnReadMessageCountChangedObserver(IUnReadMessageObserver observer,
                                                     Conversation.ConversationType... conversationTypes) {
        if (observer == null) {
            return;
        }
        int count;
        synchronized (this) {
            List<Conversation.ConversationType> types = Arrays.asList(conversationTypes);
            unreadObservers.put(observer, types);
            count = unreadCount(types);
        }
        observer.onCountChanged(count);
    }

    public synchronized void removeUnReadMessageCountChangedObserver(IUnReadMessageObserver observer) {
        unreadObservers.remove(observer);
    }

    public synchronized void refreshUserInfoCache(UserInfo userInfo) {
        if (userInfo != null && userInfo.getUserId() != null) {
            userInfoCache.put(userInfo.getUserId(), userInfo);
        }
    }

    /** The cached info, else the app's provider's answer (cached when the app asked for that). */
    private UserInfo getUserInfo(String userId) {
        UserInfoProvider provider;
        synchronized (this) {
            UserInfo cached = userInfoCache.get(userId);
            if (cached != null) {
                return cached;
            }
            provider = userInfoProvider;
        }
        UserInfo userInfo = provider == null ? null : provider.getUserInfo(userId);
        if (userInfo != null && cacheUserInfo) {
            refreshUserInfoCache(userInfo);
        }
        return userInfo;
    }

    public void getConversationList(final RongIMClient.ResultCallback<List<Conversation>> callback) {
        final List<Conversation> list;
        synchronized (this) {
            // Only conversations that received a message since this process started are listed
            // here, and logout clears them, whereas the kit lists the conversations it has stored.
            list = currentUserId == null ? null : new ArrayList<>(conversations.values());
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (list == null) {
                    callback.onError(RongIMClient.ErrorCode.NOT_CONNECTED);
                } else {
                    callback.onSuccess(list);
                }
            }
        });
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId,
                                          final RongIMClient.ResultCallback<Boolean> callback) {
        final boolean connected;
        synchronized (this) {
            connected = currentUserId != null;
            if (connected) {
                unreadCounts.remove(key(type, targetId));
            }
        }
        if (connected) {
            notifyUnreadObservers();
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (connected) {
                    callback.onSuccess(true);
                } else {
                    callback.onError(RongIMClient.ErrorCode.NOT_CONNECTED);
                }
            }
        });
    }

    /**
     * Delivers a message received for the connected user, on the calling thread: it becomes
     * unread in its conversation, the sender's info is looked up as the kit does for display, and
     * the app's listener gets it. Returns false when no user is connected (nothing is delivered).
     */
    public boolean receiveMessage(Message message) {
        RongIMClient.OnReceiveMessageListener listener;
        synchronized (this) {
            if (currentUserId == null || message == null) {
                return false;
            }
            String key = key(message.getConversationType(), message.getTargetId());
            if (!conversations.containsKey(key)) {
                conversations.put(key, new Conversation(message.getConversationType(), message.getTargetId()));
            }
            Integer count = unreadCounts.get(key);
            unreadCounts.put(key, count == null ? 1 : count + 1);
            listener = receiveMessageListener;
        }
        if (message.getSenderUserId() != null) {
            getUserInfo(message.getSenderUserId());
        }
        notifyUnreadObservers();
        if (listener != null) {
            // The count of messages still to come is always 0 here, whereas the SDK passes how
            // many messages of the current batch remain.
            listener.onReceived(message, 0);
        }
        return true;
    }

    private void notifyUnreadObservers() {
        Map<IUnReadMessageObserver, Integer> counts = new LinkedHashMap<>();
        synchronized (this) {
            for (Map.Entry<IUnReadMessageObserver, List<Conversation.ConversationType>> entry : unreadObservers.entrySet()) {
                counts.put(entry.getKey(), unreadCount(entry.getValue()));
            }
        }
        for (Map.Entry<IUnReadMessageObserver, Integer> entry : counts.entrySet()) {
            entry.getKey().onCountChanged(entry.getValue());
        }
    }

    private int unreadCount(List<Conversation.ConversationType> types) {
        int total = 0;
        for (Map.Entry<String, Integer> entry : unreadCounts.entrySet()) {
            if (types.contains(conversations.get(entry.getKey()).getConversationType())) {
                total += entry.getValue();
            }
        }
        return total;
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type + ":" + targetId;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }
}
