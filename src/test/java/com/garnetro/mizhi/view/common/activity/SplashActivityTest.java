/*
 * Covers what SplashActivity does on start: a deep link passed to the main screen, and the version
 * check against the server. Each test grants the permissions the splash asks for up front.
 * launchAsVersion rewrites the installed package's versionCode before the splash is built, so the
 * check compares that code with the server's release data. Below minCode, a one-button dialog
 * blocks the main screen, and its button starts DownLoadApkService, which hands a package to the
 * installer. Another code gets a two-button dialog, and "later" goes on to the main screen after
 * the splash's 3 s.
 */
package com.garnetro.mizhi.view.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.TestServer;
import com.garnetro.mizhi.model.service.DownLoadApkService;
import com.garnetro.mizhi.view.common.dialog.ConfirmDialog;
import com.garnetro.mizhi.view.common.dialog.OneButtonDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The start: the splash's skip opens the main screen with the H5 link's target (picture story). */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void skipOpensMainScreenWithTheLinkTarget() throws Exception {
        // The splash contacts the server on start, so it must be running before setup.
        TestServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        // The link's vid "12,4" is split at the comma: "12" goes on as hvid and "4" as htype, with
        // isFromh set to true.
        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse("mizhi://open?vid=12,4"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();

        splash.findViewById(R.id.tv_splash_skip).performClick();
        // The skip's start of the main screen is posted, so the looper is idled before the intent
        // is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        // Read from the application's shadow, which records activities started from any context in
        // the app.
        Intent next = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("12", next.getStringExtra("hvid"));
        assertEquals("4", next.getStringExtra("htype"));
        assertTrue(next.getBooleanExtra("isFromh", false));
        assertTrue(splash.isFinishing());
    }

    /** Installed below the server's minCode: the forced update dialog, and the main screen never opens. */
    @Test
    public void olderThanMinCodeMustUpdate() throws Exception {
        SplashActivity splash = launchAsVersion(0);
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof OneButtonDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("发现新版本", ((TextView) dialog.findViewById(R.id.tv_one_button_title)).getText().toString());
        // Idles 4 s, past the splash's 3 s, to show that no timer opens the main screen while the
        // forced dialog stands.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    /** The forced update's button downloads the release's package and hands it to the installer. */
    @Test
    public void theUpdateIsDownloadedAndHandedToTheInstaller() throws Exception {
        launchAsVersion(0);
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof OneButtonDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_one_button_click).performClick();
        // The update button starts the download service rather than an activity.
        Intent download = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownLoadApkService.class.getName(), download.getComponent().getClassName());
        // Runs the service by hand with flags 0 and start id 1; Robolectric does not run a started
        // service's onStartCommand by itself.
        DownLoadApkService service = Robolectric.buildService(DownLoadApkService.class, download).create().startCommand(0, 1).get();
        TestServer.waitFor(() -> Shadows.shadowOf(service).peekNextStartedActivity() != null);
        // The installer is found by the package archive MIME type on the intent the service
        // starts.
        assertEquals("application/vnd.android.package-archive", Shadows.shadowOf(service).getNextStartedActivity().getType());
    }

    /** Another release that is not forced: the optional dialog; "later" goes on to the main screen after the 3 s. */
    @Test
    public void otherVersionMayUpdateLater() throws Exception {
        // Version 2 is neither below minCode nor the current release, so the optional dialog
        // shows.
        SplashActivity splash = launchAsVersion(2);
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_clean_cache_left).performClick();
        // "later" waits out the splash's 3 s before the main screen opens.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /**
     * Reinstalls the app's own PackageInfo with the given versionCode, so the splash reads that
     * code when it checks for updates.
     */
    private static SplashActivity launchAsVersion(int versionCode) throws Exception {
        TestServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        info.versionCode = versionCode;
        Shadows.shadowOf(app.getPackageManager()).installPackage(info);
        // Built without an intent, so no deep link extras reach the main screen.
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }
}
