package com.garnetro.mizhi.view.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The start: the splash's skip opens the main screen with the H5 link's target (picture story). */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void skipOpensMainScreenWithTheLinkTarget() throws Exception {
        TestServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse("mizhi://open?vid=12,4"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();

        splash.findViewById(R.id.tv_splash_skip).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        Intent next = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("12", next.getStringExtra("hvid"));
        assertEquals("4", next.getStringExtra("htype"));
        assertTrue(next.getBooleanExtra("isFromh", false));
        assertTrue(splash.isFinishing());
    }
}
