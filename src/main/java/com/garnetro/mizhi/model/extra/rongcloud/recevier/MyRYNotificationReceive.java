/*
 * Handles RongCloud push callbacks for notification arrival and click; each override passes a
 * message to L.error under TAG and returns false, doing nothing else.
 */
package com.garnetro.mizhi.model.extra.rongcloud.recevier;

import android.content.Context;

import com.garnetro.util.L;

import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class MyRYNotificationReceive extends PushMessageReceiver {
    private static String TAG = "rong_cloud";
    @Override
    public boolean onNotificationMessageArrived(Context context, PushNotificationMessage pushNotificationMessage) {
        // A null push content is appended as the text null; a null message argument throws
        // NullPointerException here.
        L.error(TAG, "-------收到了融云通知消息-------------"+pushNotificationMessage.getPushContent());
        return false;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushNotificationMessage pushNotificationMessage) {
        L.error(TAG, "-------点击了融云通知消息-------------");
        return false;
    }
}
