// Stand-in for the RongCloud push library's PushMessageReceiver: turns a push broadcast (an
// arrived or a clicked notification, sent to the app's receiver by an explicit Intent) into the
// matching callback.
package io.rong.push.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_MESSAGE_ARRIVED = "io.rong.push.intent.MESSAGE_ARRIVED";
    public static final String ACTION_MESSAGE_CLICKED = "io.rong.push.intent.MESSAGE_CLICKED";
    public static final String EXTRA_SENDER_NAME = "senderName";
    public static final String EXTRA_TARGET_USER_NAME = "targetUserName";

    public abstract boolean onNotificationMessageArrived(Context context, PushNotificationMessage message);

    public abstract boolean onNotificationMessageClicked(Context context, PushNotificationMessage message);

    @Override
    public void onReceive(Context context, Intent intent) {
        PushNotificationMessage message = new PushNotificationMessage(
                intent.getStringExtra(EXTRA_SENDER_NAME), intent.getStringExtra(EXTRA_TARGET_USER_NAME));
        if (ACTION_MESSAGE_ARRIVED.equals(intent.getAction())) {
            // The boolean each callback returns is dropped here; in the RongCloud library, false
            // lets the SDK show or open the notification itself.
            onNotificationMessageArrived(context, message);
        } else if (ACTION_MESSAGE_CLICKED.equals(intent.getAction())) {
            onNotificationMessageClicked(context, message);
        }
    }
}
