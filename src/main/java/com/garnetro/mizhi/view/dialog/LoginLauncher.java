package com.garnetro.mizhi.view.dialog;

import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;

/**
 * Opens the login screen from places that hold no activity (dialogs, adapters, static helpers).
 */
public class LoginLauncher {

    static public void launch() {
        Context context = ActivityThread.currentApplication();
        Intent intent = new Intent();
        intent.setClassName(context, "com.garnetro.mizhi.view.user.activity.LoginActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
