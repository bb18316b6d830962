// Stand-in for the RongCloud push library's PushNotificationMessage (who a notification is from
// and to).
package io.rong.push.notification;

public class PushNotificationMessage {
    private final String senderName;
    private final String targetUserName;

    public PushNotificationMessage(String senderName, String targetUserName) {
        this.senderName = senderName;
        this.targetUserName = targetUserName;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getTargetUserName() {
        return targetUserName;
    }
}
