package com.garnetro.mizhi.view.dub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.TestServer;
import com.garnetro.mizhi.model.constant.StoragePaths;
import com.garnetro.mizhi.model.javabean.DubSourceBean;
import com.garnetro.mizhi.model.javabean.UploadOpusBean;
import com.garnetro.mizhi.view.common.activity.UpLoadWorksActivity;
import com.garnetro.mizhi.view.dub.activity.AudioAdjustActivity;
import com.garnetro.mizhi.view.dub.activity.RecordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;

/** Dubbing a material: the dub source from the server, the voice recorded, then mixed into the work's video. */
@RunWith(RobolectricTestRunner.class)
public class DubJobsTest {

    /** ButterKnife takes one click per main-loop turn; an earlier test may have left it waiting. */
    @Before
    public void enableClicks() {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @Test
    public void recordsADubThenMixesItIntoTheWorksVideoAndOpensPublish() throws Exception {
        TestServer.start();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // The device's video decoder: every source plays for 48 s.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(48000, 0));
        final RecordActivity record = Robolectric.buildActivity(RecordActivity.class, new Intent().putExtra("mid", "2002")).setup().get();
        // The device creates the video surface.
        record.surfaceCreated(((SurfaceView) record.findViewById(R.id.record_surface)).getHolder());
        // Video, subtitles and the background music (decoded to bg.pcm) come from the server.
        final File video = new File(StoragePaths.audioDir + "2002");
        TestServer.waitFor(() -> video.list() != null && video.list().length == 3 && new File(StoragePaths.tempDir + "bg.pcm").length() > 0);
        idle(Duration.ofMillis(100));

        // Record: a 3-2-1 countdown, then the microphone runs for a few seconds; pause; done.
        record.findViewById(R.id.record_control).performClick();
        for (int i = 0; i < 60; i++) {
            idle(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        record.findViewById(R.id.record_control).performClick();
        record.findViewById(R.id.record_ok).performClick();
        TestServer.waitFor(() -> Shadows.shadowOf(record).peekNextStartedActivityForResult() != null);
        assertTrue(new File(StoragePaths.tempDir + "person.pcm").length() > 0);
        Intent adjust = Shadows.shadowOf(record).getNextStartedActivityForResult().intent;
        assertEquals(AudioAdjustActivity.class.getName(), adjust.getComponent().getClassName());
        assertEquals("队长", ((DubSourceBean) adjust.getSerializableExtra("dub_source")).getWait());

        // Adjust and mix: the voice and music go into the work's video, then publish opens with it.
        final AudioAdjustActivity mix = Robolectric.buildActivity(AudioAdjustActivity.class, adjust).setup().get();
        mix.surfaceCreated(((SurfaceView) mix.findViewById(R.id.record_adjust_surface)).getHolder());
        Shadows.shadowOf(mix).clearNextStartedActivities();
        idle(Duration.ofMillis(100));
        mix.findViewById(R.id.record_adjust_success).performClick();
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ios_left) != null
                || Shadows.shadowOf(mix).peekNextStartedActivity() != null);
        if (Shadows.shadowOf(mix).peekNextStartedActivity() == null) {
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ios_left).performClick();
        }
        TestServer.waitFor(() -> Shadows.shadowOf(mix).peekNextStartedActivity() != null);
        Intent publish = Shadows.shadowOf(mix).getNextStartedActivity();
        assertEquals(UpLoadWorksActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals("2002.mp4", ((UploadOpusBean) publish.getSerializableExtra("upload_works_bean")).getVideoPathName());
        assertTrue(new File(StoragePaths.tempOutDir + "2002.mp4").length() > 0);
    }

    private static void idle(Duration duration) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
