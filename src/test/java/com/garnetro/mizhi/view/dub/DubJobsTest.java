package com.garnetro.mizhi.view.dub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.TestServer;
import com.garnetro.mizhi.model.constant.StoragePaths;
import com.garnetro.mizhi.model.javabean.DubSourceBean;
import com.garnetro.mizhi.model.javabean.UploadOpusBean;
import com.garnetro.mizhi.view.common.activity.UpLoadWorksActivity;
import com.garnetro.mizhi.view.dub.activity.AudioAdjustActivity;
import com.garnetro.mizhi.view.dub.activity.RecordActivity;
import com.garnetro.mizhi.view.dub.widget.CircleSeekBar;
import com.garnetro.mizhi.view.dub.widget.srt.AutoScrollSrtView;
import com.garnetro.mizhi.view.dub.widget.srt.SrtBean;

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
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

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
        UploadOpusBean work = dubAndMix("2002", "队长");
        assertEquals("2002.mp4", work.getVideoPathName());
        // The work's video carries the mixed audio after its own bytes: the voice is heard in it.
        assertTrue(loudestSample(StoragePaths.tempOutDir + "2002.mp4") > 4000);
    }

    /** The first part of a two-role dub also leaves its mix for the partner to dub over. */
    @Test
    public void aTwoRoleDubLeavesItsPartWithTheVoiceForThePartner() throws Exception {
        UploadOpusBean work = dubAndMix("2001", "男主");
        assertEquals(StoragePaths.tempOutDir + "roleA.aac", work.getMixWaitAAC());
        assertTrue(loudestSample(work.getMixWaitAAC()) > 4000);
        assertTrue(loudestSample(StoragePaths.tempOutDir + "2001.mp4") > 4000);
    }

    /** Records the voice over the material's first role, mixes it and returns the work that publish opens with. */
    private static UploadOpusBean dubAndMix(String mid, String role) throws Exception {
        TestServer.start();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // The device's video decoder: every source plays for 48 s.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(48000, 0));
        final RecordActivity record = Robolectric.buildActivity(RecordActivity.class, new Intent().putExtra("mid", mid)).setup().get();
        // The device creates the video surface.
        record.surfaceCreated(((SurfaceView) record.findViewById(R.id.record_surface)).getHolder());
        // Video, subtitles and the background music (decoded to bg.pcm) come from the server.
        final File video = new File(StoragePaths.audioDir + mid);
        TestServer.waitFor(() -> video.list() != null && video.list().length == 3 && new File(StoragePaths.tempDir + "bg.pcm").length() > 0
                && record.findViewById(R.id.record_loading_layer).getVisibility() == View.GONE);
        idle(Duration.ofMillis(100));
        // Each control is laid out with a size before the code gives it an image (the screen scrolls where it is taller than the phone).
        for (int id : new int[]{R.id.record_close, R.id.record_srt_change, R.id.record_srt_list, R.id.record_player_control, R.id.record_control, R.id.record_ok, R.id.record_loading_close}) {
            View control = record.findViewById(id);
            assertTrue(control.getResources().getResourceEntryName(id), control.getWidth() > 0 && control.getHeight() > 0);
        }
        if (ReflectionHelpers.getField(record, "rolePopup") != null) {
            record.onItemClick(0); // the user picks the first role
        }

        // Record: a 3-2-1 countdown, then the microphone (a square wave, as fast as it is spoken:
        // 16-bit mono, 44.1 kHz) runs for a few seconds; pause; done.
        ShadowAudioRecord.setSourceProvider(audioRecord -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                try { Thread.sleep(20); } catch (InterruptedException e) { return 0; }
                int n = Math.min(sizeInBytes, 1764) & ~1;
                for (int i = 0; i < n; i += 2) audioData[offsetInBytes + i + 1] = (byte) (i % 200 < 100 ? 0x20 : 0xe0);
                return n;
            }
        });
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
        assertEquals(role, ((DubSourceBean) adjust.getSerializableExtra("dub_source")).getWait());

        // Adjust and mix: the voice and music go into the work's video, then publish opens with it.
        final AudioAdjustActivity mix = Robolectric.buildActivity(AudioAdjustActivity.class, adjust).setup().get();
        mix.surfaceCreated(((SurfaceView) mix.findViewById(R.id.record_adjust_surface)).getHolder());
        Shadows.shadowOf(mix).clearNextStartedActivities();
        idle(Duration.ofMillis(100));
        View play = mix.findViewById(R.id.record_adjust_start);
        assertTrue(play.getWidth() > 0 && play.getHeight() > 0); // laid out with a size: a finger finds it
        // Denoise starts on, as the mix does: the first tap turns it off, the next on again.
        CheckBox denoise = mix.findViewById(R.id.record_adjust_jiangzao_iv);
        assertTrue(denoise.isChecked());
        Object presenter = ReflectionHelpers.getField(mix, "presenter");
        for (boolean on : new boolean[]{false, true}) {
            denoise.performClick();
            idle(Duration.ofMillis(100));
            assertEquals(on, ReflectionHelpers.getField(presenter, "answerPerson"));
        }
        mix.findViewById(R.id.record_adjust_success).performClick();
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ios_left) != null
                || Shadows.shadowOf(mix).peekNextStartedActivity() != null);
        if (Shadows.shadowOf(mix).peekNextStartedActivity() == null) {
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ios_left).performClick();
        }
        TestServer.waitFor(() -> Shadows.shadowOf(mix).peekNextStartedActivity() != null);
        Intent publish = Shadows.shadowOf(mix).getNextStartedActivity();
        assertEquals(UpLoadWorksActivity.class.getName(), publish.getComponent().getClassName());
        return (UploadOpusBean) publish.getSerializableExtra("upload_works_bean");
    }

    /** The loudest 16-bit sample of the WAV that a file of the audio stand-in holds (at its end). */
    private static int loudestSample(String path) throws Exception {
        byte[] file = Files.readAllBytes(new File(path).toPath());
        int wav = new String(file, StandardCharsets.ISO_8859_1).lastIndexOf("RIFF");
        int loudest = 0;
        for (int i = wav + 44; wav >= 0 && i + 1 < file.length; i += 2) {
            loudest = Math.max(loudest, Math.abs((short) ((file[i] & 0xff) | file[i + 1] << 8)));
        }
        return loudest;
    }

    /** Done with no voice to process: the processing dialog closes and the failure is told, the screen stays. */
    @Test
    public void aFailedVoiceProcessingClosesItsDialogAndSaysSo() throws Exception {
        TestServer.start();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(48000, 0));
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class, new Intent().putExtra("mid", "2002")).setup().get();
        record.surfaceCreated(((SurfaceView) record.findViewById(R.id.record_surface)).getHolder());
        TestServer.waitFor(() -> ReflectionHelpers.getField(ReflectionHelpers.getField(record, "presenter"), "mode").equals(1));
        new File(StoragePaths.tempDir + "person.pcm").delete();
        record.findViewById(R.id.record_ok).performClick();
        TestServer.waitFor(() -> "音频处理失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(record.isFinishing());
    }

    /** A two-role material opens its role list; a tap on a role's name picks that role. */
    @Test
    public void tappingARoleNamePicksTheRole() throws Exception {
        TestServer.start();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(35000, 0));
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class, new Intent().putExtra("mid", "2001")).setup().get();
        record.surfaceCreated(((SurfaceView) record.findViewById(R.id.record_surface)).getHolder());
        TestServer.waitFor(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        ListView roles = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.spinner_window_layout_spinner);
        roles.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        roles.layout(0, 0, 720, roles.getMeasuredHeight());
        ViewGroup row = (ViewGroup) roles.getChildAt(1);
        TextView name = row.findViewById(R.id.dub_spinner_text);
        Rect at = new Rect();
        name.getDrawingRect(at);
        row.offsetDescendantRectToMyCoords(name, at);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            row.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at.centerX(), at.centerY(), 0));
        }
        idle(Duration.ofMillis(200));
        assertEquals(name.getText().toString(), ((TextView) record.findViewById(R.id.record_spinner)).getText().toString());
        assertEquals("女主", name.getText().toString());
    }

    /** The volume dial is laid out wider than tall: a touch on its ring's right edge is a quarter turn, 50 of 200. */
    @Test
    public void theVolumeDialFollowsTheFingerOnAWideLayout() {
        CircleSeekBar dial = new CircleSeekBar(RuntimeEnvironment.getApplication());
        dial.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        dial.layout(0, 0, 400, 200);
        dial.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 190, 100, 0));
        assertEquals(50, dial.getProgress());
    }

    /** The subtitles' timer moves the highlight to the playing line on the UI thread, where the lines are drawn. */
    @Test
    public void theSubtitleTimerMovesTheHighlightOnTheUiThread() throws Exception {
        AutoScrollSrtView subtitles = new AutoScrollSrtView(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(subtitles);
        subtitles.setBeanList(Arrays.asList(new SrtBean(0, 1000, "A", "一"), new SrtBean(1000, 2000, "B", "二"), new SrtBean(2000, 3000, "A", "三")));
        subtitles.startTimer();
        subtitles.setPlayPosition(2500);
        // Six ticks go by on the timer's thread; until the UI thread runs, what onDraw reads stays put.
        Thread.sleep(300);
        assertEquals(0, (int) ReflectionHelpers.getField(subtitles, "currentIndex"));
        idle(Duration.ofMillis(100));
        assertEquals(2, (int) ReflectionHelpers.getField(subtitles, "currentIndex"));
        subtitles.stopTimer();
    }

    private static void idle(Duration duration) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
