/*
 * Drives the mix screens under Robolectric against a test server started once for the class, and
 * checks both what the screens show and the rows in the server's Store. Tests that need their own
 * rows insert them and delete them in a finally block, so a failed assertion leaves nothing behind
 * for later tests. The dubbing path is shared. dubAndPublish prepares the application and
 * permissions, then records in RecordActivity. It passes the intent the recorder starts to
 * AudioAdjustActivity, and gives the next started intent to publish, which enters a title and
 * waits for the success toast. Each step idles the main looper so posted and delayed work runs,
 * and TestServer.waitFor polls any condition that waits on a server reply.
 */
package com.garnetro.mizhi.view.common.activity;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.TestServer;
import com.garnetro.mizhi.model.constant.StoragePaths;
import com.garnetro.mizhi.model.javabean.MixBean;
import com.garnetro.mizhi.model.javabean.TeamDubBean;
import com.garnetro.mizhi.model.javabean.UploadOpusBean;
import com.garnetro.mizhi.model.javabean.UserInfoBean;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.presenter.mix.MixTaskContract;
import com.garnetro.mizhi.presenter.mix.impl.MixTaskPresenter;
import com.garnetro.mizhi.view.common.MyApplication;
import com.garnetro.mizhi.view.dub.activity.AudioAdjustActivity;
import com.garnetro.mizhi.view.dub.activity.RecordActivity;
import com.garnetro.util.PreferenceUtils;
import com.google.gson.JsonObject;

import butterknife.internal.DebouncingOnClickListener;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Store;

/**
 * The mix pages: watching a mix with its works, its owner picking the best work, a material's mixes;
 * joining a mix from the recorder to the published work, and sending a mix request.
 */
@RunWith(RobolectricTestRunner.class)
public class MixJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    /**
     * Measures and lays the list out at a fixed 720×1280 with EXACTLY specs so the RecyclerView
     * binds rows; until a layout pass runs, findViewHolderForAdapterPosition finds no holder and
     * returns null.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
    }

    @Test
    public void watchingAMixShowsItsRolesAndWorksAndOpensTheRecorderToCoDub() throws Exception {
        // This screen takes the id under "mixId", while MixDetailsActivity and the recorder use
        // "mid".
        Intent intent = new Intent().putExtra("mixId", "4001");
        MixPlayerDetailsActivity activity = Robolectric.buildActivity(MixPlayerDetailsActivity.class, intent).setup().get();
        final TextView title = (TextView) activity.findViewById(R.id.mix_details_title);
        final RecyclerView works = (RecyclerView) activity.findViewById(R.id.recyclerView_mix_coops);
        // The title and the adapter arrive from the server asynchronously, so both are polled
        // before any assertion reads them.
        TestServer.waitFor(() -> "求合体：女主找男主".equals(title.getText().toString()) && works.getAdapter() != null);
        assertEquals("女主", ((TextView) activity.findViewById(R.id.mix_details_user_role1)).getText().toString());
        assertEquals("男主", ((TextView) activity.findViewById(R.id.mix_details_user_role2)).getText().toString());
        // One work is attached to mix 4001 in the server's data; the join test below relies on the
        // same count.
        assertEquals(1, works.getAdapter().getItemCount());
        // A guest follows nobody: the follow icon shows, and tapping it asks for a login.
        final View follow = activity.findViewById(R.id.mix_details_user_author_add);
        TestServer.waitFor(() -> follow.getVisibility() == View.VISIBLE);
        follow.performClick();
        // The guest's follow tap opens a dialog rather than sending a follow request.
        assertEquals(true, ShadowDialog.getLatestDialog().isShowing());
        // ButterKnife takes the next click once the main looper has run.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.mix_details_user_opera_record).performClick();
        // getNextStartedActivity removes the intent it returns, so the recorder intent is checked
        // from this one local.
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(RecordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4001", next.getStringExtra("mid"));
        // The mix details screen hands the recorder the mix id and dub_type "3".
        assertEquals("3", next.getStringExtra("dub_type"));
    }

    @Test
    public void theOwnerPicksTheBestWorkOfHisMix() throws Exception {
        // The owner case needs its own mix and work, so the test inserts them rather than using
        // the shared mix 4001.
        Store store = TestServer.server.store;
        JsonObject mix = new JsonObject();
        // Every field, including the time, goes in as a string property; the work's coop field
        // below points at this mix's id 4901.
        for (String[] field : new String[][]{{"id", "4901"}, {"uid", "10002"}, {"mid", "2002"}, {"title", "队长求配"}, {"role", "队长"}, {"status", "0"}, {"time", "1600000000"}}) {
            mix.addProperty(field[0], field[1]);
        }
        JsonObject work = new JsonObject();
        for (String[] field : new String[][]{{"id", "3901"}, {"uid", "10001"}, {"mid", "2002"}, {"coop", "4901"}, {"title", "队长篇"}, {"isgood", "0"}, {"time", "1600000500"}}) {
            work.addProperty(field[0], field[1]);
        }
        // Inserted before the try so the finally block runs only for rows that exist; both are
        // then deleted by id.
        store.insert("mixes", mix);
        store.insert("opus", work);
        try {
            // Signs in before the activity is built, so the screen loads as this account from the
            // start.
            TestServer.signIn("wx", "WX-OPENID-10002");

            // "is_script_mix" "0" opens the details for a plain mix; the next test opens it
            // without this extra.
            Intent intent = new Intent().putExtra("mid", "4901").putExtra("is_script_mix", "0");
            MixDetailsActivity activity = Robolectric.buildActivity(MixDetailsActivity.class, intent).setup().get();
            final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
            // The mix on top, then its one work.
            TestServer.waitFor(() -> list.getAdapter().getItemCount() == 2);
            assertEquals("队长求配", ((TextView) activity.findViewById(R.id.rl_title).findViewById(R.id.tv_title)).getText().toString());
            layout(list);
            // Lays out again on every poll, because rows rebind as the server's replies arrive and
            // a holder found earlier may be out of date.
            TestServer.waitFor(() -> {
                layout(list);
                View pick = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_delete);
                return pick.getVisibility() == View.VISIBLE;
            });
            list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_delete).performClick();
            // The confirm dialog's right button sends the pick.
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_clean_cache_right).performClick();
            // Polls until the work's isgood reads "1"; only after that is the mix's status
            // expected to be "1" too.
            TestServer.waitFor(() -> "1".equals(Store.text(work, "isgood")));
            assertEquals("1", Store.text(mix, "status"));

            // Join goes to the recorder with the mix.
            activity.findViewById(R.id.tv_toMix).performClick();
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            assertEquals(RecordActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("4901", next.getStringExtra("mid"));
        } finally {
            store.delete("mixes", "id", "4901");
            store.delete("opus", "id", "3901");
        }
    }

    @Test
    public void aMixOpenedWithItsIdAloneIsJoinedInTheRecorder() {
        // The main screen's deep link hands on the mix's id and no script flag.
        MixDetailsActivity activity = Robolectric.buildActivity(MixDetailsActivity.class, new Intent().putExtra("mid", "4001")).setup().get();
        // With no is_script_mix extra the join still goes to the recorder.
        activity.findViewById(R.id.tv_toMix).performClick();
        assertEquals(RecordActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void joiningAMixDubsItsWaitingRoleAndTheWorkJoinsTheMix() throws Exception {
        // The nanoTime suffix makes a fresh account on each run, so the work is published by a
        // user with no earlier state.
        TestServer.signIn("qq", "QQ-OPENID-JOIN-" + System.nanoTime());
        // MixDetailsActivity's join: the recorder gets the mix's id.
        String title = dubAndPublish(new Intent().putExtra("mid", "4001").putExtra("dub_srt_from", "3"));
        try {
            // 2 = the one work mix 4001 already had (see the first test) plus the one just
            // published with coop 4001.
            assertEquals(2, TestServer.server.store.count("opus", "coop", "4001"));
        } finally {
            // The title carries a nanoTime suffix, so deleting by title removes only this run's
            // work.
            TestServer.server.store.delete("opus", "title", title);
        }
    }

    /** Dubs the waiting role (男主) of mix 4001 in the recorder that the intent opens, mixes and publishes the work; returns its title. */
    static String dubAndPublish(Intent intent) throws Exception {
        // Must run before the recorder is built: it sets MyApplication's statics and the
        // permissions that the dubbing screens read.
        prepareDubbing();
        // The device's decoder plays every source for 35 s.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(35000, 0));
        // The recorder must be built after the media info provider is set, because its players
        // take their duration from that provider.
        final RecordActivity record = Robolectric.buildActivity(RecordActivity.class, intent).setup().get();
        // The test calls surfaceCreated itself with the view's holder so the recorder starts the
        // work it does once its surface exists.
        record.surfaceCreated(((SurfaceView) record.findViewById(R.id.record_surface)).getHolder());
        // The material's video, subtitles and music (music.pcm), and the publisher's voice to dub against (bg.pcm).
        final File files = new File(StoragePaths.audioDir + intent.getStringExtra("mid"));
        // Waits for four files in the mix's audio directory and for both pcm files in the temp
        // directory to be non-empty before it reads the role title.
        TestServer.waitFor(() -> files.list() != null && files.list().length == 4 && new File(StoragePaths.tempDir + "bg.pcm").length() > 0
                && new File(StoragePaths.tempDir + "music.pcm").length() > 0);
        assertEquals("男主", ((TextView) record.findViewById(R.id.tv_title)).getText().toString());
        // Lets the recorder's posted setup run before the record button is pressed.
        idle(Duration.ofMillis(100));

        // Starts recording. Each loop turn advances the looper 100 ms and sleeps 10 ms of real
        // time for background threads. Sixty turns give 6 s of looper time before the second click
        // stops recording.
        record.findViewById(R.id.record_control).performClick();
        for (int i = 0; i < 60; i++) {
            idle(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        record.findViewById(R.id.record_control).performClick();
        // record_ok starts the adjust screen for a result; the poll waits until that request is
        // recorded.
        record.findViewById(R.id.record_ok).performClick();
        TestServer.waitFor(() -> Shadows.shadowOf(record).peekNextStartedActivityForResult() != null);
        Intent adjust = Shadows.shadowOf(record).getNextStartedActivityForResult().intent;
        final AudioAdjustActivity mix = Robolectric.buildActivity(AudioAdjustActivity.class, adjust).setup().get();
        mix.surfaceCreated(((SurfaceView) mix.findViewById(R.id.record_adjust_surface)).getHolder());
        // Clears what setup started, so the later peek sees only the activity the success button
        // starts.
        Shadows.shadowOf(mix).clearNextStartedActivities();
        idle(Duration.ofMillis(100));
        mix.findViewById(R.id.record_adjust_success).performClick();
        // The mix waits for the voice's encoder, looking again each second.
        TestServer.waitFor(() -> {
            idle(Duration.ofMillis(200));
            // Either a dialog with a left button appears, or the mix finishes and the next screen
            // is started directly.
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ios_left) != null
                    || Shadows.shadowOf(mix).peekNextStartedActivity() != null;
        });
        // When the dialog appeared, its left button lets the mix go on; then the test waits for
        // the next screen.
        if (Shadows.shadowOf(mix).peekNextStartedActivity() == null) {
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ios_left).performClick();
        }
        TestServer.waitFor(() -> Shadows.shadowOf(mix).peekNextStartedActivity() != null);

        // Unique title so the caller can delete exactly this work afterwards.
        String title = "男主篇" + System.nanoTime();
        publish(Shadows.shadowOf(mix).getNextStartedActivity(), title);
        return title;
    }

    @Test
    public void aMixRequestIsSentAndAppearsInTheMixTab() throws Exception {
        // A fresh account, so the first request the presenter lists is expected to be the one sent
        // here.
        TestServer.signIn("qq", "QQ-OPENID-ASK-" + System.nanoTime());
        prepareDubbing();
        // What the dub screen hands on after one role of a two-role material: the voice, and the role left to dub.
        new File(StoragePaths.tempOutDir).mkdirs();
        File voice = new File(StoragePaths.tempOutDir + "mix.aac");
        Files.write(voice.toPath(), new byte[4096]);
        Files.write(new File(StoragePaths.tempOutDir + "2001.mp4").toPath(), new byte[8192]);
        UploadOpusBean work = new UploadOpusBean();
        // worksType "2" is the value publish treats as a mix request, so it skips waiting for
        // category tabs.
        work.setWorksType("2");
        work.setWorksFrom("1");
        work.setWorksId("2001");
        // The cover URL is built from the "mizhi.baseUrl" system property, so it points at the
        // test server.
        work.setPic(System.getProperty("mizhi.baseUrl") + "/files/cover1.png");
        work.setVideoPathName("2001.mp4");
        work.setMixWaitRoleName("男主");
        work.setMixWaitSex("1");
        work.setMixWaitAAC(voice.getPath());
        String title = "求合体" + System.nanoTime();
        publish(new Intent(RuntimeEnvironment.getApplication(), UpLoadWorksActivity.class).putExtra("upload_works_bean", work), title);

        final List<TeamDubBean> shown = new ArrayList<>();
        // The view records only showMixes; loadFirst asks the presenter for the first page, and
        // the list arrives there asynchronously.
        new MixTaskPresenter(new MixTaskContract.MixTaskView() {
            public void setPresenter(MixTaskContract.Presenter presenter) {
            }

            public void showToast(String msg) {
            }

            public void showUsers(List<UserInfoBean> list) {
            }

            public void showMixes(List<TeamDubBean> list, int page) {
                shown.addAll(list);
            }

            public void hideLoading() {
            }

            public void openSearch() {
            }

            public void openLibrary() {
            }
        }).loadFirst();
        try {
            TestServer.waitFor(() -> !shown.isEmpty());
            // The test expects the just-sent request at index 0, carrying its title and the
            // waiting role named in the bean.
            assertEquals(title, shown.get(0).title);
            assertEquals("男主", shown.get(0).todorolename);
        } finally {
            // Deleted by its unique title even if an assertion fails.
            TestServer.server.store.delete("mixes", "title", title);
        }
    }

    /** The permissions, the application and ButterKnife's click gate that the dub and publish screens use. */
    private static void prepareDubbing() {
        // ButterKnife's static gate turns off on a click until a posted runnable turns it on
        // again. Setting it true lets the next click through without idling first.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // Both statics are set because the dub and publish screens read them; attachBaseContext is
        // protected, so it is called through reflection to give the new instance a base context.
        MyApplication.appContext = RuntimeEnvironment.getApplication();
        MyApplication.instance = new MyApplication();
        ReflectionHelpers.callInstanceMethod(android.content.ContextWrapper.class, MyApplication.instance, "attachBaseContext",
                ReflectionHelpers.ClassParameter.from(android.content.Context.class, RuntimeEnvironment.getApplication()));
        // Granted up front so the screens go on without asking.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
    }

    /** Publishes the work that the publish screen opens with, under a title (and the first category, which a mix request has not). */
    private static void publish(Intent intent, String title) throws Exception {
        UpLoadWorksActivity screen = Robolectric.buildActivity(UpLoadWorksActivity.class, intent).setup().get();
        // The category tabs load from the server into this FlexboxLayout-style group.
        ViewGroup categories = screen.findViewById(R.id.flexbox_uploadworks_tabs);
        boolean request = "2".equals(((UploadOpusBean) intent.getSerializableExtra("upload_works_bean")).getWorksType());
        // A request (worksType "2") goes on at once; any other work waits until the group has more
        // than one child.
        TestServer.waitFor(() -> request || categories.getChildCount() > 1);
        ((EditText) screen.findViewById(R.id.et_upload_works)).setText(title);
        // The agreement flag defaults to false; when the flag is unset, the agreement row is
        // tapped and the looper idled so the tap takes effect before publishing.
        if (!(boolean) PreferenceUtils.getPreference(screen, "is_choose_agree_upload_ment", false)) {
            screen.findViewById(R.id.rl_uploadworks_agreement).performClick();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        // Takes the toast count before the click, so the wait ends only on a toast shown after
        // publishing.
        int toasts = ShadowToast.shownToastCount();
        screen.findViewById(R.id.bt_upload_works).performClick();
        TestServer.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        // A new toast alone is not enough: it must be the success text.
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
    }

    private static void idle(Duration duration) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    @Test
    public void aMaterialsMixRequestsAreListed() throws Exception {
        // The list is keyed by the material's id under "mixingId"; material 2001 has exactly one
        // mix request in the server's data.
        Intent intent = new Intent().putExtra("mixingId", "2001");
        MixMoreActivity activity = Robolectric.buildActivity(MixMoreActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void aSignedInUserUncollectsTheMixHePlays() throws Exception {
        // Fresh account, so the only collection row for this uid is the one inserted next.
        TestServer.signIn("qq", "QQ-OPENID-MIXCOLLECT-" + System.nanoTime());
        Store store = TestServer.server.store;
        JsonObject collection = new JsonObject();
        // Uses the session's uid, so the insert must come after signIn.
        collection.addProperty("uid", UserSession.getUid());
        collection.addProperty("id", "4001");
        store.insert("collections", collection);
        MixBean.ContentEntity.ListEntity mix = new MixBean.ContentEntity.ListEntity();
        mix.setId("4001");
        // use_num is set because the screen is built from this bean alone, with no server lookup
        // for it.
        mix.setUse_num("0");
        MixVideoPlayActivity activity = Robolectric.buildActivity(MixVideoPlayActivity.class, new Intent().putExtra("mix_bean", mix)).setup().get();
        final ImageView collect = (ImageView) activity.findViewById(R.id.cm_preview_collect);
        // The collected state loads first, so the tap cancels the collection.
        TestServer.waitFor(() -> Shadows.shadowOf(collect.getDrawable()).getCreatedFromResId() == R.mipmap.shoucang);
        // Reopens ButterKnife's gate so this tap is not dropped by an earlier click whose
        // re-enable runnable has not yet run.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        collect.performClick();
        // Done when no collections row is left for this uid and mix 4001.
        TestServer.waitFor(() -> store.count("collections", "uid", UserSession.getUid(), "id", "4001") == 0);
    }
}
