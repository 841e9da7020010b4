/*
 * Checks PermissionsActivity's finishing result for camera permission. The launch helper starts it
 * the way the app does: through the static launcher from a plain host activity. It checks that the
 * request code is passed through, then builds the screen from the intent the host recorded. When
 * the permission is already granted, the screen finishes during setup with result 0. When it is
 * denied, the screen asks for the permission, the test delivers a denial, and the screen finishes
 * with result 1.
 */
package com.garnetro.mizhi.view.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The permission screen finishes with 0 when everything is granted and 1 when anything is denied. */
@RunWith(RobolectricTestRunner.class)
public class PermissionsActivityTest {

    /**
     * Returns the controller after setup, so a screen that finishes at once is already finishing
     * when the test reads it.
     */
    private ActivityController<PermissionsActivity> launch(int requestCode) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionsActivity.launch(host, requestCode, Manifest.permission.CAMERA);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        return Robolectric.buildActivity(PermissionsActivity.class, started.intent).setup();
    }

    @Test
    public void grantedPermissionsFinishWithResultZero() {
        // Granted before the screen is built, so it finishes in setup without asking.
        shadowOf(RuntimeEnvironment.application).grantPermissions(Manifest.permission.CAMERA);
        PermissionsActivity activity = launch(5).get();
        assertTrue(activity.isFinishing());
        assertEquals(0, shadowOf(activity).getResultCode());
    }

    @Test
    public void deniedPermissionFinishesWithResultOne() {
        shadowOf(RuntimeEnvironment.application).denyPermissions(Manifest.permission.CAMERA);
        PermissionsActivity activity = launch(0).get();
        // Robolectric records the request but never answers it; the test reads it back and answers
        // below.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);

        // Delivers a denial for the same request code and permission the screen asked for.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());
        assertEquals(1, shadowOf(activity).getResultCode());
    }
}
