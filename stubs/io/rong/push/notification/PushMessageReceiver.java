// Stand-in for RongCloud's push receiver (io.rong.push.notification.PushMessageReceiver), part of a
// push service that no registry here serves. A broadcast with the action ACTION_ARRIVED or
// ACTION_CLICKED and the text in the extra "pushContent" reaches the matching hook; no push
// server sends one here.
package io.rong.push.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_ARRIVED = "io.rong.push.intent.MESSAGE_ARRIVED";
    public static final String ACTION_CLICKED = "io.rong.push.intent.MESSAGE_CLICKED";

    @Override
    public void onReceive(Context context, Intent intent) {
        PushNotificationMessage message = new PushNotificationMessage(intent.getStringExtra("pushContent"));
        if (ACTION_CLICKED.equals(intent.getAction())) {
            onNotificationMessageClicked(context, message);
        } else if (ACTION_ARRIVED.equals(intent.getAction())) {
            onNotificationMessageArrived(context, message);
        }
    }

    /** @return whether the app shows the notification itself */
    public abstract boolean onNotificationMessageArrived(Context context, PushNotificationMessage message);

    /** @return whether the app handles the click itself */
    public abstract boolean onNotificationMessageClicked(Context context, PushNotificationMessage message);
}
