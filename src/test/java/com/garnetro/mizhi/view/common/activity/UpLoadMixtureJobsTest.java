/*
 * Drives the mixture upload screen through three Send attempts. Signed out, Send only shows a
 * login toast. Signed in without the agreement, it shows an agreement toast. With the agreement
 * row tapped, the screen starts the upload service with the video path and a written cover image.
 * The test then runs that service from the captured intent itself and waits for its uploading
 * dialog and its failure toast.
 */
package com.garnetro.mizhi.view.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.TestServer;
import com.garnetro.mizhi.model.service.UpLoadService;
import com.garnetro.mizhi.view.common.dialog.UploadingDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The older mixture upload screen: its checks, then the video and its cover handed to the upload service. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UpLoadMixtureJobsTest {

    @Before
    public void startServer() throws Exception {
        // Runs before each test, so the requests the screen and the upload service make have a
        // server to reach.
        TestServer.start();
    }

    @Test
    public void theMixtureScreenChecksLoginAndAgreementThenSendsTheVideoWithItsCover() throws Exception {
        // The file only has to exist with some length; the cover frame comes from the retriever
        // shadow registered for its path, not from these zero bytes.
        File video = File.createTempFile("mixture", ".mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[4096]);
        }
        // The video's first frame becomes the cover.
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 0, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // The path goes in as the filePath extra; setup() carries the activity through create,
        // start and resume, so its views exist for the clicks below.
        UpLoadMixtureActivity screen = Robolectric.buildActivity(UpLoadMixtureActivity.class,
                new Intent().putExtra("filePath", video.getPath())).setup().get();
        click(screen.findViewById(R.id.tv_send));
        // Nobody is signed in yet, so the first Send stops at the login check and shows its toast
        // without starting anything.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        signIn();
        // Once signed in, the next check is the upload agreement, which has not been ticked yet.
        click(screen.findViewById(R.id.tv_send));
        assertEquals("请同意上传协议", ShadowToast.getTextOfLatestToast());

        // Tapping the protocol row ticks the agreement, so the third Send passes both checks.
        click(screen.findViewById(R.id.ll_protocol));
        click(screen.findViewById(R.id.tv_send));
        // Polls until the application has recorded a started service, since the start need not
        // happen within the click's main-loop turn.
        TestServer.waitFor(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent upload = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(video.getPath(), upload.getStringExtra("videoPath"));
        // The cover must be an existing, non-empty file: a missing path has length 0 and fails
        // here.
        assertTrue(new File(upload.getStringExtra("imagePath")).length() > 0);
        // Robolectric only records service starts, so the service is built from that intent here
        // and given one start command (flags 0, start id 1).
        Robolectric.buildService(UpLoadService.class, upload).create().startCommand(0, 1);
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UploadingDialog);
        // The screen hands on no title, category, role or language, so the service adds no material.
        TestServer.waitFor(() -> "素材上传失败,请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void click(View view) {
        // Performs the click, then drains the main looper, so toasts and work posted by the click
        // are visible to the next assertion.
        view.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static void signIn() throws Exception {
        // The nanoTime suffix gives each run a fresh QQ open id, so the sign-in does not reuse an
        // account from an earlier test.
        TestServer.signIn("qq", "QQ-OPENID-MIXTURE-" + System.nanoTime());
    }
}
