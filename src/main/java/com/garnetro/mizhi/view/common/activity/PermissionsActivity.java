/*
 * Runs a one-time runtime permission request on behalf of another activity. launch packs the
 * permission names into the intent and starts this screen for a result. onResume checks once: it
 * either finishes at once as granted, or asks the system. The system's answer then finishes the
 * screen with the granted or denied code.
 */
package com.garnetro.mizhi.view.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import com.garnetro.ktvlibrary.util.PermissionsUtils;

/**
 * Asks for the given runtime permissions and finishes with result 0 when all are granted, or 1
 * when any is denied. The caller reads it in onActivityResult under its request code.
 */
public class PermissionsActivity extends Activity {

    private static final int PERMISSIONS_GRANTED = 0;
    private static final int PERMISSIONS_DENIED = 1;

    /**
     * Internal code for the system request. The caller's own requestCode is what its
     * onActivityResult receives.
     */
    private static final int PERMISSION_REQUEST_CODE = 0;
    private static final String EXTRA_PERMISSIONS = "com.garnetro.mizhi.permission.extra_permission";

    private PermissionsUtils checker;
    /**
     * Set only in onCreate, so a recreated screen checks again.
     */
    private boolean isRequireCheck;

    /**
     * The other four static starters all forward here unchanged.
     */
    public static void launch(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
    }

    public static void start(Activity activity, int requestCode, String... permissions) {
        launch(activity, requestCode, permissions);
    }

    public static void startForResult(Activity activity, int requestCode, String... permissions) {
        launch(activity, requestCode, permissions);
    }

    public static void requestPermission(Activity activity, int requestCode, String... permissions) {
        launch(activity, requestCode, permissions);
    }

    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        launch(activity, requestCode, permissions);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checker = new PermissionsUtils();
        isRequireCheck = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The system dialog pauses and resumes this screen; the check runs only once.
        if (isRequireCheck) {
            isRequireCheck = false;
            String[] permissions = getPermissions();
            // When nothing is missing, no system dialog appears and the result is granted
            // immediately.
            if (checker.lacksPermissions(this, permissions)) {
                ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
            } else {
                finishWith(PERMISSIONS_GRANTED);
            }
        }
    }

    private String[] getPermissions() {
        return getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An answer under any other request code counts as denied.
        if (requestCode == PERMISSION_REQUEST_CODE && hasAllPermissionsGranted(grantResults)) {
            finishWith(PERMISSIONS_GRANTED);
        } else {
            finishWith(PERMISSIONS_DENIED);
        }
    }

    // An empty result means the request was interrupted, which counts as denied.
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        // Example: {granted, denied} returns false at the second entry, and {} skips the loop and
        // returns false.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return grantResults.length > 0;
    }

    private void finishWith(int resultCode) {
        // The result is set before finish so the caller receives it.
        setResult(resultCode);
        finish();
    }
}
