/*
 * Logs push notifications from the messaging library when they arrive and when they are clicked,
 * recording the sender and target names.
 */
package com.belsarel.app.im.receiver;

import android.content.Context;

import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

import org.xutils.common.util.LogUtil;

/**
 * IM通知消息
 */

public class IMNotificationReceiver extends PushMessageReceiver {

    @Override
    public boolean onNotificationMessageArrived(Context context, PushNotificationMessage pushNotificationMessage) {
        // Only logs; nothing is shown, stored or routed here.
        LogUtil.i("onNotificationMessageArrived Sender：" + pushNotificationMessage.getSenderName() + " Target：" + pushNotificationMessage.getTargetUserName());
        // Both handlers return false after logging, so neither one takes any further action on the
        // notification itself.
        return false;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushNotificationMessage pushNotificationMessage) {
        LogUtil.i("onNotificationMessageClicked Sender：" + pushNotificationMessage.getSenderName() + " Target：" + pushNotificationMessage.getTargetUserName());
        return false;
    }

}
