/*
 * Runs the picture-story flow end to end against the test server. The preview opens the recorder,
 * two lines are recorded with a silent microphone, and the adjust screen mixes them and starts the
 * publish screen. The published work then appears in My works. Two smaller tests check the role
 * popup on its own, and the adjust player when the partner's track is shorter than the user's.
 * Before each test, setUp starts the server, re-enables ButterKnife clicks, sets the application
 * context and grants the storage and microphone permissions.
 */
package com.garnetro.mizhi.view.dub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garnetro.mizhi.view.common.MyApplication;
import com.garnetro.mizhi.R;
import com.garnetro.mizhi.TestServer;
import com.garnetro.mizhi.model.javabean.ScriptDialogBean;
import com.garnetro.mizhi.model.javabean.ScriptDubBean;
import com.garnetro.mizhi.view.common.activity.GraphicPreViewActivity;
import com.garnetro.mizhi.view.common.activity.UpLoadGraphicActivity;
import com.garnetro.mizhi.view.dub.activity.GraphicAudioAdjustActivity;
import com.garnetro.mizhi.view.dub.activity.GraphicRecordActivity;
import com.garnetro.mizhi.view.dub.widget.DubSpinnerAdapter;
import com.garnetro.mizhi.view.dub.widget.GraphicPopupWindow;
import com.garnetro.mizhi.view.user.activity.MyWorksActivity;
import com.garnetro.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import butterknife.internal.DebouncingOnClickListener;

/** The picture-story dub: lines recorded over the story's pictures and music, adjusted, then published. */
@RunWith(RobolectricTestRunner.class)
public class GraphicJobsTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // ButterKnife's debouncer takes one click per main-loop turn; an earlier test can leave it
        // disabled, which would swallow the first click here.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // Code that reads the static appContext gets Robolectric's application.
        MyApplication.appContext = RuntimeEnvironment.getApplication();
        // Granted up front, so recording and file writes do not stop at a permission request.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void dubsAPictureStoryAndPublishesItUnderMyWorks() throws Exception {
        // A fresh open id keeps this account's works list down to the one work published below.
        TestServer.signIn("qq", "QQ-OPENID-GRAPHIC-" + System.nanoTime());

        GraphicPreViewActivity preview = Robolectric.buildActivity(GraphicPreViewActivity.class, new Intent().putExtra("mid", "2003")).setup().get();
        preview.findViewById(R.id.iv_dub).performClick();
        Intent dub = Shadows.shadowOf(preview).getNextStartedActivity();
        assertEquals(GraphicRecordActivity.class.getName(), dub.getComponent().getClassName());

        // The story's lines and music come from the server; the music is decoded before recording.
        final GraphicRecordActivity record = Robolectric.buildActivity(GraphicRecordActivity.class, dub).setup().get();
        final Object presenter = ReflectionHelpers.getField(record, "presenter");
        // Each poll idles the main looper for 200 ms, so work posted there keeps moving while the
        // test waits for the presenter's transcoded flag.
        TestServer.waitFor(() -> {
            idle(Duration.ofMillis(200));
            return ReflectionHelpers.<Boolean>getField(presenter, "transcoded");
        });
        // A further 2.5 s of looper time passes after transcoding before the microphone is
        // pressed.
        idle(Duration.ofMillis(2500));
        // The microphone: silence, as fast as it is spoken (16-bit mono, 44.1 kHz).
        ShadowAudioRecord.setSourceProvider(audioRecord -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                try { Thread.sleep(20); } catch (InterruptedException e) { return 0; }
                // Writes nothing into the buffer and reports up to 1764 bytes per 20 ms read: 882
                // 16-bit samples, which at 44.1 kHz is 20 ms of audio, so recording keeps real
                // time.
                return Math.min(sizeInBytes, 1764);
            }
        });
        View mic = record.findViewById(R.id.graphic_record);
        // Records two lines; each press holds the mic from ACTION_DOWN to ACTION_UP about 2.3 s
        // later.
        for (int line = 0; line < 2; line++) {
            mic.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
            Thread.sleep(2300);
            mic.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
            final int recorded = line;
            // A line counts as recorded once its sound_name in the presenter's script is
            // non-empty; recorded is a final copy of line for the lambda.
            TestServer.waitFor(() -> !ReflectionHelpers.<ScriptDubBean>getField(presenter, "script").getDialog().get(recorded).getSound_name().isEmpty());
            record.findViewById(R.id.graphic_next).performClick();
        }
        record.findViewById(R.id.graphic_success).performClick();
        TestServer.waitFor(() -> Shadows.shadowOf(record).peekNextStartedActivity() != null);
        Intent adjust = Shadows.shadowOf(record).getNextStartedActivity();
        assertEquals(GraphicAudioAdjustActivity.class.getName(), adjust.getComponent().getClassName());

        // Adjusting hands the mixed audio to the picture-story publish screen.
        GraphicAudioAdjustActivity mix = Robolectric.buildActivity(GraphicAudioAdjustActivity.class, adjust).setup().get();
        // Clears the starts recorded during setup, so the publish start is the first one seen
        // later.
        Shadows.shadowOf(mix).clearNextStartedActivities();
        idle(Duration.ofMillis(100));
        // Play and the reset buttons are laid out with a size, as on the record screen.
        for (int id : new int[]{R.id.record_adjust_start, R.id.iv_reset_volume, R.id.iv_reset_voice, R.id.iv_reset_effect}) {
            View control = mix.findViewById(id);
            // The resource entry name is the failure message, naming any control laid out without
            // a size.
            assertTrue(control.getResources().getResourceEntryName(id), control.getWidth() > 0 && control.getHeight() > 0);
        }
        // The preview plays the recorded lines: track A moves.
        mix.findViewById(R.id.record_adjust_start).performClick();
        Object player = ReflectionHelpers.getField(ReflectionHelpers.getField(mix, "presenter"), "audioPlayer");
        // positionA past 1000 ms shows that track A has played for more than a second.
        TestServer.waitFor(() -> ReflectionHelpers.<Long>getField(player, "positionA") > 1000);
        mix.findViewById(R.id.record_adjust_success).performClick();
        // Mixing and encoding run on the mixer's threads.
        for (int i = 0; i < 300 && Shadows.shadowOf(mix).peekNextStartedActivityForResult() == null; i++) {
            idle(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        // Publish is started for a result, so it is read from the for-result list.
        Intent publish = Shadows.shadowOf(mix).getNextStartedActivityForResult().intent;
        assertEquals(UpLoadGraphicActivity.class.getName(), publish.getComponent().getClassName());

        UpLoadGraphicActivity upload = Robolectric.buildActivity(UpLoadGraphicActivity.class, publish).setup().get();
        String title = "图文作品" + System.nanoTime();
        ((EditText) upload.findViewById(R.id.et_upload_works)).setText(title);
        // Taps only while the stored choice is false, so an agreement kept from an earlier run is
        // left as it is.
        if (!(boolean) PreferenceUtils.getPreference(upload, "is_choose_agree_upload_ment", false)) {
            upload.findViewById(R.id.rl_uploadworks_agreement).performClick();
            idle(Duration.ofMillis(100));
        }
        // Counting the toasts first lets the wait below react only to a toast shown after the
        // click.
        int toasts = ShadowToast.shownToastCount();
        upload.findViewById(R.id.bt_upload_works).performClick();
        TestServer.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        // My works lists it with its story's length (8 s): the upload sends none.
        MyWorksActivity works = Robolectric.buildActivity(MyWorksActivity.class).setup().get();
        RecyclerView list = works.findViewById(R.id.rcv_mine_my_works);
        // Exactly one row is expected, since the new account's only work is the one just
        // published.
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(title, ((TextView) row.findViewById(R.id.tv_mine_my_works_video_name)).getText().toString());
        // 00:08 is the 8 s story length in minutes and seconds.
        assertEquals("00:08", ((TextView) row.findViewById(R.id.tv_mine_my_works_time)).getText().toString());
    }

    /** A tap on a role in the story's role list closes the list and hands the role on. */
    @Test
    public void tappingARoleInTheRoleListPicksItAndClosesTheList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GraphicPopupWindow roles = new GraphicPopupWindow(activity);
        roles.setAdapter(new DubSpinnerAdapter(activity, Arrays.asList("男主", "女主")));
        List<Integer> picked = new ArrayList<>();
        // picked::add records each position the listener reports.
        roles.setOnItemClickListener(picked::add);
        roles.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
        ListView list = roles.getContentView().findViewById(R.id.dialog_graphic_pop_listview);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        View row = list.getChildAt(1);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Touches 10 px below row 1's top, inside that row, so the ListView maps the tap to
            // position 1.
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100, row.getTop() + 10, 0));
        }
        idle(Duration.ofMillis(200));
        assertEquals(Arrays.asList(1), picked);
        // The tap also closes the popup.
        assertFalse(roles.isShowing());
    }

    /** In a two-voice preview the partner's shorter track ends alone: the user's own track plays to its end. */
    @Test
    public void thePreviewPlaysTheOwnTrackPastTheEndOfAShorterPartnerTrack() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "two_voices");
        dir.mkdirs();
        File own = new File(dir, "roleA.pcm");
        File partner = new File(dir, "roleB.pcm");
        // Own track: 44100 samples/s × 2 bytes × 3 s = 264600 bytes, 3 s of 16-bit mono.
        Files.write(own.toPath(), new byte[44100 * 2 * 3]);
        // Partner track: 44100 × 4 / 2 = 88200 bytes, 1 s in the same format, so it ends 2 s
        // before the own track.
        Files.write(partner.toPath(), new byte[44100 * 4 / 2]);
        ScriptDialogBean line = new ScriptDialogBean();
        line.setRole_index("roleA");
        line.setSound_name("1.pcm");
        ScriptDubBean script = new ScriptDubBean();
        script.setRoleindex("0");
        script.setLocal_roleA(own.getPath());
        script.setLocal_roleB(partner.getPath());
        script.setFile_roleA(dir.getPath());
        script.setDialog(Arrays.asList(line));
        // The script's 3000 ms duration matches the own track's 3 s.
        script.setDuration(3000);
        GraphicAudioAdjustActivity mix = Robolectric.buildActivity(GraphicAudioAdjustActivity.class,
                new Intent().putExtra("dub_source", script)).setup().get();
        mix.findViewById(R.id.record_adjust_start).performClick();
        Object player = ReflectionHelpers.getField(ReflectionHelpers.getField(mix, "presenter"), "audioPlayer");
        // Waits until the player's running flag turns false, meaning playback has stopped by
        // itself.
        TestServer.waitFor(() -> !ReflectionHelpers.<Boolean>getField(player, "running"));
        // positionA ends at 3000 ms, the own track's full length, not at the partner's 1000 ms.
        assertEquals(3000L, (long) ReflectionHelpers.<Long>getField(player, "positionA"));
    }

    private static void idle(Duration duration) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
