/*
 * Callback contract whose single method may throw JSONException, which callers must catch or pass
 * on.
 */
package com.base.view.webview.notification;

import org.json.JSONException;

/**
 * 消息观察者，通过 NotificationCenter.addObserver 注册
 */
public interface NotificationObserver {

    void onReceiveNotification(Notification notification) throws JSONException;

}
