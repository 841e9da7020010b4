/*
 * Keeps the Activity and MarkerView given at construction and builds its own PermissionChecker.
 * The class defines only the constructor and these three fields.
 */
package com.garnetro.mizhi.presenter.user;

import android.app.Activity;

import com.garnetro.mizhi.presenter2.ShareMarker;
import com.garnetro.mizhi.util.PermissionChecker;
import com.garnetro.mizhi.view.user.callback.MarkerView;

public class ProfilePresenter implements ShareMarker {

    private MarkerView view;
    private Activity activity;
    private PermissionChecker helper;

    public ProfilePresenter(Activity activity, MarkerView view) {
        this.activity = activity;
        this.view = view;
        helper = new PermissionChecker();
    }
}
