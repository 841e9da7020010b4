// Stand-in for RongCloud's push notification (io.rong.push.notification.PushNotificationMessage),
// part of a push service that no registry here serves.
package io.rong.push.notification;

public class PushNotificationMessage {
    private final String pushContent;

    public PushNotificationMessage(String pushContent) {
        this.pushContent = pushContent;
    }

    public String getPushContent() {
        return pushContent;
    }
}
