/*
 * Robolectric tests drive the work page (VideoDetailActivity), its dialogs, the download manager,
 * the cache list and the two video players against the stub server, which is started before every
 * test. The helpers go together. open builds the page for an opus id. row lays the comment list
 * out so that a row's views exist. click performs a click and then drains the main looper. get
 * reads raw server text, so a test can check the server side of an action. Most tests sign in,
 * open a work, wait until the header row shows the work's title, then act and check views,
 * dialogs, started intents or server responses.
 */
package com.garnetro.mizhi.view.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.TestServer;
import com.garnetro.mizhi.model.javabean.DoubleDubDialogBean;
import com.garnetro.mizhi.model.javabean.RoleBean;
import com.garnetro.mizhi.model.javabean.VideoCacheBean;
import com.garnetro.mizhi.model.db.VideoCacheDataBase;
import com.garnetro.mizhi.view.common.activity.NewMaterialDetailsActivity;
import com.garnetro.mizhi.view.common.activity.UserCooperateActivity;
import com.garnetro.mizhi.view.common.activity.VideoCacheActivity;
import com.garnetro.mizhi.view.common.activity.VideoDetailActivity;
import com.garnetro.mizhi.view.common.dialog.CommentInputDialog;
import com.garnetro.mizhi.view.common.dialog.CommentInputDialog2;
import com.garnetro.mizhi.view.common.dialog.DoubleDubDialog;
import com.garnetro.mizhi.view.common.dialog.InformDialog;
import com.garnetro.mizhi.view.common.dialog.LoginDialog;
import com.garnetro.mizhi.view.common.dialog.ReplyDeleteDialog;
import com.garnetro.mizhi.view.common.dialog.ShareDialog;
import com.garnetro.mizhi.view.common.download.DownloadListener;
import com.garnetro.mizhi.view.common.download.DownloadManager;
import com.garnetro.mizhi.view.common.widget.VideoPlayer;
import com.garnetro.mizhi.view.common.widget.ijkplayer.IjkVideoPlayer;
import com.garnetro.mizhi.view.dub.activity.RecordActivity;
import com.garnetro.mizhi.view.find.activity.HotActivityDetailsActivity;
import com.garnetro.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

/** Watching a work: its page, vote, like, danmaku, comments, share and report, co-dub prompt, download and the cache list. */
@RunWith(RobolectricTestRunner.class)
public class WatchJobsTest {

    @Before
    public void startServer() throws Exception {
        // The server is started before each test, not once per class, so every test in this class
        // begins from a freshly started server.
        TestServer.start();
    }

    private static void signIn() throws Exception {
        // Signs in through the QQ route with a fixed openid. Tests that leave this out run logged
        // out, which is how the login prompt is reached.
        TestServer.signIn("qq", "QQ-OPENID-10001");
    }

    /** ButterKnife ignores further clicks until the main looper runs after one. */
    private static void click(View view) {
        view.performClick();
        // Idling also applies any UI updates the click posted, so assertions made right after a
        // click see them.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition only returns holders for laid-out rows. A fixed
        // 1080×4000 px box gives room for the rows these tests read (positions 0 to 3). A position
        // that does not fit would return null and throw a NullPointerException on itemView.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String get(String path) throws Exception {
        // A path that already starts with "http" is used as is, such as the danmaku file URL taken
        // from a JSON reply. Anything else, such as "/mobileapi/v2/...", is appended to the
        // mizhi.baseUrl system property.
        HttpURLConnection connection = (HttpURLConnection) new URL(path.startsWith("http") ? path : System.getProperty("mizhi.baseUrl") + path).openConnection();
        try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8")) {
            // The "\\A" delimiter makes the whole stream a single token. An empty body has no
            // token, so the method returns "".
            return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
        }
    }

    private static VideoDetailActivity open(String opusId) {
        // setup() takes the activity through create, start and resume, so its loads have begun by
        // the time it is returned.
        return Robolectric.buildActivity(VideoDetailActivity.class, new Intent().putExtra("opus_id", opusId)).setup().get();
    }

    private static RecyclerView comments(VideoDetailActivity activity) {
        // Position 0 of this list is the work's header (title, like, share, dub). The comments
        // follow it, newest first.
        return (RecyclerView) activity.findViewById(R.id.recyclerView_comment);
    }

    @Test
    public void aWorkIsWatchedVotedLikedAndGetsADanmaku() throws Exception {
        signIn();
        VideoDetailActivity activity = open("3002");
        final RecyclerView list = comments(activity);
        // The header title only appears once the work's detail has loaded, so every later step
        // waits on it.
        TestServer.waitFor(() -> "决战前夜 队长篇".equals(((TextView) row(list, 0).findViewById(R.id.tv_video_details_title)).getText().toString()));

        // Work 3002 is in event 5101: the vote button shows and a vote counts.
        final TextView votes = (TextView) activity.findViewById(R.id.tv_toupiao);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toupiao_container).getVisibility());
        click(activity.findViewById(R.id.iv_toupiao));
        // The vote count starts at zero for this work, so "1" means our vote reached the server
        // and came back.
        TestServer.waitFor(() -> "1".equals(votes.getText().toString()));

        // One like from the seed, then ours.
        final TextView likes = (TextView) row(list, 0).findViewById(R.id.tv_video_details_collect);
        assertEquals("1", likes.getText().toString());
        click(row(list, 0).findViewById(R.id.ll_video_details_collect));
        // The row is looked up again inside the wait because the list may rebind after the like;
        // the `likes` view read earlier could be stale.
        TestServer.waitFor(() -> "2".equals(((TextView) row(list, 0).findViewById(R.id.tv_video_details_collect)).getText().toString()));

        // The player's speak button opens the danmaku input; a sent danmaku closes it and is in the work's danmaku file.
        activity.onLockClick();
        final CommentInputDialog2 input = (CommentInputDialog2) ShadowDialog.getLatestDialog();
        input.getInputEditText().setText("好燃");
        // Sending is triggered through the editor action, the same path the keyboard's send key
        // takes.
        input.getInputEditText().onEditorAction(EditorInfo.IME_ACTION_SEND);
        TestServer.waitFor(() -> !input.isShowing());
        String detail = get("/mobileapi/v2/video/detail.php?id=3002&type=2");
        // The regex captures the barrageurl field of the detail JSON, and replace turns escaped
        // "\/" back into "/". If the field were missing, replaceAll would leave the whole reply
        // unchanged and the next get would fail.
        String file = detail.replaceAll("(?s).*\"barrageurl\":\"([^\"]*)\".*", "$1").replace("\\/", "/");
        // The danmaku file is read straight from the server, and its last line must end with the
        // text just sent.
        assertTrue(get(file).trim().endsWith(",0,好燃"));
    }

    @Test
    public void writingACommentAsksALoggedOutUserToLogIn() throws Exception {
        VideoDetailActivity activity = open("3001");
        final RecyclerView list = comments(activity);
        // Three items means the header plus the two seeded comments.
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 3);
        click(activity.findViewById(R.id.rl_video_comment_send));
        // No signIn in this test, so the send button shows LoginDialog instead of the comment
        // input.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
    }

    @Test
    public void commentsAreWrittenRepliedAndDeleted() throws Exception {
        signIn();
        VideoDetailActivity activity = open("3001");
        final RecyclerView list = comments(activity);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 3);

        click(activity.findViewById(R.id.rl_video_comment_send));
        // The same `input` object is used again for the reply below, so the test relies on the
        // page reusing one CommentInputDialog for both.
        CommentInputDialog input = (CommentInputDialog) ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_comment)).setText("配得真好");
        click(input.findViewById(R.id.tv_send));
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 4);
        // The new comment lands at position 1, right under the header, ahead of the two seeded
        // ones.
        assertEquals("配得真好", ((TextView) row(list, 1).findViewById(R.id.tv_comment_content)).getText().toString());

        // A reply to the oldest comment quotes it.
        click(row(list, 3));
        Dialog actions = ShadowDialog.getLatestDialog();
        assertTrue(actions instanceof ReplyDeleteDialog);
        // The first item of the reply/delete dialog starts a reply.
        click(actions.findViewById(R.id.tv_item1));
        ((EditText) input.findViewById(R.id.et_comment)).setText("同感");
        click(input.findViewById(R.id.tv_send));
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 5);
        // A reply is stored as its own text followed by "//@author: quoted text". It becomes the
        // new top comment at position 1.
        assertEquals("同感//@配音小白: 声音好好听", ((TextView) row(list, 1).findViewById(R.id.tv_comment_content)).getText().toString());

        // Our own comment is deleted.
        click(row(list, 2));
        // The second item deletes it.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_item2));
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 4);
        // The server's comment list is checked too, so a row removed only on screen would fail the
        // test.
        assertFalse(get("/mobileapi/v2/comment/getCommentList.php?id=3001").contains("配得真好"));
    }

    @Test
    public void aWorkIsSharedAndReported() throws Exception {
        signIn();
        VideoDetailActivity activity = open("3001");
        final RecyclerView list = comments(activity);
        TestServer.waitFor(() -> "夕阳下的告白 双人配音".equals(((TextView) row(list, 0).findViewById(R.id.tv_video_details_title)).getText().toString()));
        click(row(list, 0).findViewById(R.id.ll_video_details_share));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        // Dismissing the share dialog matters because the next lookup takes the latest dialog,
        // which must be the report one.
        ShadowDialog.getLatestDialog().dismiss();

        // onPrevClick is called directly as the report entry and shows InformDialog. Its first
        // reason is then chosen.
        activity.onPrevClick();
        InformDialog report = (InformDialog) ShadowDialog.getLatestDialog();
        click(report.findViewById(R.id.tv_item1));
        TestServer.waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theDubButtonOpensTheRecorderOrTheCoDubPromptAndTheEventLabelItsEvent() throws Exception {
        // Logged out here: the dub button still starts the recorder for a work in a single-dub
        // material.
        VideoDetailActivity activity = open("3002");
        final RecyclerView list = comments(activity);
        TestServer.waitFor(() -> "决战前夜 队长篇".equals(((TextView) row(list, 0).findViewById(R.id.tv_video_details_title)).getText().toString()));
        click(row(list, 0).findViewById(R.id.ll_video_details_dub));
        Intent record = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(RecordActivity.class.getName(), record.getComponent().getClassName());
        // "2002" is the material behind work 3002, passed as "mid".
        assertEquals("2002", record.getStringExtra("mid"));
        // Work 3002 is in event 5101: its label after the work's own opens the event.
        ViewGroup labels = row(list, 0).findViewById(R.id.flexBox_video_details);
        assertEquals("夏日配音大赛", ((TextView) labels.getChildAt(1)).getText().toString());
        // No looper idle is needed, because the started intent is read straight from the
        // activity's shadow.
        labels.getChildAt(1).performClick();
        Intent event = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(HotActivityDetailsActivity.class.getName(), event.getComponent().getClassName());
        assertEquals("5101", event.getStringExtra("id"));

        // Work 3004 joined mix 4001: the dub button offers either role, the mix's publisher dubbed 女主.
        VideoDetailActivity coDub = open("3004");
        final RecyclerView coDubList = comments(coDub);
        TestServer.waitFor(() -> "求合体：女主找男主 男主篇".equals(((TextView) row(coDubList, 0).findViewById(R.id.tv_video_details_title)).getText().toString()));
        click(row(coDubList, 0).findViewById(R.id.ll_video_details_dub));
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof DoubleDubDialog);
        assertEquals("声优阿青", ((TextView) prompt.findViewById(R.id.tv_double_dub_cvB_name)).getText().toString());
        // The prompt names the mix publisher and the role that publisher already dubbed.
        assertEquals("已配：女主", ((TextView) prompt.findViewById(R.id.tv_double_dub_B_pei)).getText().toString());
    }

    @Test
    public void theCoDubPromptOpensTheRecorderAndTheInvitations() {
        // The activity is built without an opus id and only hosts the dialog. No server data is
        // involved.
        VideoDetailActivity activity = Robolectric.buildActivity(VideoDetailActivity.class).setup().get();
        DoubleDubDialogBean bean = new DoubleDubDialogBean();
        bean.setMaterialID("2001");
        bean.setSrtId("1");
        bean.setOpusId("3004");
        bean.setCvAUid("10001");
        // The bean is filled by hand, so each extra checked below can be traced to one of these
        // setters.
        bean.setCvBUid("10002");
        DoubleDubDialog dialog = new DoubleDubDialog(activity);
        dialog.setData(bean);
        dialog.show();
        // Button B sends role "roleB", with the opus id as "fromId".
        click(dialog.findViewById(R.id.tv_double_dub_B));
        Intent record = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(RecordActivity.class.getName(), record.getComponent().getClassName());
        assertEquals("roleB", record.getStringExtra("roleIndexId"));
        assertEquals("3004", record.getStringExtra("fromId"));

        // ButterKnife re-enables clicks from a run queued on the dismissed view: it runs once the dialog shows again.
        dialog.show();
        // Without this idle, the click on the next line would be ignored, and
        // getNextStartedActivity would return null.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        click(dialog.findViewById(R.id.tv_double_dub_select_other));
        Intent invitations = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(UserCooperateActivity.class.getName(), invitations.getComponent().getClassName());
        // The bean's material id reaches the invitations screen under the key "materailId".
        assertEquals("2001", invitations.getStringExtra("materailId"));
    }

    @Test
    public void aWorkIsDownloaded() throws Exception {
        // A one-element array lets the anonymous listener store a result that the wait lambda can
        // read; null means no callback yet.
        final String[] result = new String[1];
        DownloadManager manager = DownloadManager.getInstance(RuntimeEnvironment.getApplication());
        // The listener is set on the manager obtained through getInstance, and that same manager
        // runs both downloads below.
        manager.setListener(new DownloadListener() {
            @Override
            public void onSuccess() {
                result[0] = "ok";
            }

            @Override
            public void onFailure() {
                result[0] = "failed";
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onBusy() {
                // Busy is recorded as well, so the wait ends and the assertion reports "busy"
                // instead of hanging.
                result[0] = "busy";
            }
        });
        String detail = get("/mobileapi/v2/video/detail.php?id=3001&type=2");
        // Same capture and unescape as the danmaku URL, here for the work's video URL field
        // scopeurl.
        String video = detail.replaceAll("(?s).*\"scopeurl\":\"([^\"]*)\".*", "$1").replace("\\/", "/");
        manager.download(video);
        TestServer.waitFor(() -> result[0] != null);
        assertEquals("ok", result[0]);
        // Saved to the gallery under the video's own name.
        String name = video.substring(video.lastIndexOf('/') + 1);
        assertTrue(new java.io.File(android.os.Environment.getExternalStorageDirectory() + "/DCIM/Camera/" + name).exists());

        // A URL whose last segment has no extension is saved under that segment, as an .mp4.
        result[0] = null;
        // The stored file's URL ends in a segment without an extension. If that segment is "clip",
        // the expected file is DCIM/Camera/clip.mp4.
        String bare = TestServer.server.store.saveFile("clip", new byte[]{1, 2, 3});
        manager.download(bare);
        TestServer.waitFor(() -> result[0] != null);
        assertEquals("ok", result[0]);
        assertTrue(new java.io.File(android.os.Environment.getExternalStorageDirectory() + "/DCIM/Camera/" + bare.substring(bare.lastIndexOf('/') + 1) + ".mp4").exists());
    }

    @Test
    public void theCacheListShowsAndDeletesACachedWork() throws Exception {
        VideoCacheBean bean = new VideoCacheBean();
        bean.setVideoid("2001");
        bean.setTitle("夕阳下的告白");
        bean.setRoleBean(new RoleBean());
        // The row goes into the cache database before the activity opens, so the list's first load
        // includes it.
        new VideoCacheDataBase().insertData(bean);
        VideoCacheActivity activity = Robolectric.buildActivity(VideoCacheActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rcv_mine_my_works);
        // The cache database lives as long as the process, so other tests' cached materials may be listed too.
        TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // The count is taken from the list itself because it may hold more than the one row
        // inserted here.
        int cached = list.getAdapter().getItemCount();

        // A long press opens the confirm dialog, and its right button deletes the row.
        row(list, 0).performLongClick();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_clean_cache_right));
        assertEquals(cached - 1, list.getAdapter().getItemCount());
        // The empty view shows only when the list becomes empty. For example, cached = 1 leaves 0
        // rows, so it must be VISIBLE; with cached = 3 it must stay GONE.
        assertEquals(cached == 1 ? View.VISIBLE : View.GONE, activity.findViewById(R.id.rl_no_content_show).getVisibility());
    }

    /** Turning the work page and the material page to landscape and back: the player fills the screen, then takes its box again. */
    @Test
    public void theWorkAndMaterialPagesTurnToLandscapeAndBack() {
        // Pages and player ids are paired by index: the work page uses R.id.videoPlayer, the
        // material page R.id.material_videoPlayer.
        Activity[] pages = {open("3002"), Robolectric.buildActivity(NewMaterialDetailsActivity.class, new Intent().putExtra("mid", "2001")).setup().get()};
        int[] players = {R.id.videoPlayer, R.id.material_videoPlayer};
        for (int i = 0; i < pages.length; i++) {
            View player = pages[i].findViewById(players[i]);
            turn(pages[i], Configuration.ORIENTATION_LANDSCAPE);
            // Checked before idling: the layout params change inside the configuration callback
            // itself, without waiting for a layout pass.
            assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, player.getLayoutParams().height);
            // The idle lets the landscape layout run before turning back.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            turn(pages[i], Configuration.ORIENTATION_PORTRAIT);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            // Back in portrait the player has a real size and is wider than tall, which tells its
            // box from the full screen.
            assertTrue(player.getHeight() > 0 && player.getHeight() < player.getWidth());
        }
    }

    /** The device turns: every view hears of the new orientation (the window is laid out on the next idle). */
    private static void turn(Activity activity, int orientation) {
        // The current configuration is copied so that only the orientation differs.
        Configuration config = new Configuration(activity.getResources().getConfiguration());
        config.orientation = orientation;
        // Dispatching on the decor view reaches every view in the window without recreating the
        // activity.
        activity.getWindow().getDecorView().dispatchConfigurationChanged(config);
    }

    /** A player that waits to be started, started while it still prepares, plays once it is ready. */
    @Test
    public void aStartWhileThePlayerPreparesPlaysOnceItIsReady() {
        // Every data source reports a 30000 ms duration and a 100 ms preparation delay. The 1 s
        // idle below passes that delay.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(30000, 100));
        IjkVideoPlayer player = new IjkVideoPlayer(RuntimeEnvironment.getApplication());
        // With auto play off, only the explicit start below can begin playback.
        player.setIsAutoPlay(false);
        player.setVideoPath(System.getProperty("mizhi.baseUrl") + "/files/material2001.mp4");
        player.start();
        // Right after start the 100 ms preparation has not elapsed, so the player is not playing
        // yet.
        assertFalse(player.isPlaying());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(player.isPlaying());
    }

    /** On Wi-Fi the work plays at once; a double tap on the player pauses it, and another plays it again. */
    @Test
    public void aDoubleTapOnThePlayerTogglesPlayback() throws Exception {
        PreferenceUtils.putPreference(RuntimeEnvironment.getApplication(), VideoDetailActivity.class.getSimpleName(), false);
        // The device reports an active, connected Wi-Fi network.
        Shadows.shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        final VideoPlayer player = (VideoPlayer) open("3002").findViewById(R.id.videoPlayer);
        // Status 3 is the playing state. The double taps below move the player to 4 (paused) and
        // back to 3.
        TestServer.waitFor(() -> player.getCurrentStatus() == 3);
        // The taps go to the player's own touch listener on its controls, as on a spot that no button covers.
        View controls = player.findViewById(R.id.controllerView);
        // The listener is taken from the view's shadow and called directly, with no touch dispatch
        // through the view tree.
        View.OnTouchListener touches = Shadows.shadowOf(controls).getOnTouchListener();
        // Expected status after each double tap: first pause (4), then play (3).
        for (int status : new int[]{4, 3}) {
            long now = SystemClock.uptimeMillis();
            // Down and up, then down again 100 ms later: the second down is the double tap.
            int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP};
            for (int i = 0; i < actions.length; i++) {
                // Down times are now, now, now+100, now+100 (i/2*100), and event times are now+0,
                // 50, 100, 150 (i*50). So the second down comes 100 ms after the first, inside the
                // double-tap window.
                touches.onTouch(controls, MotionEvent.obtain(now + i / 2 * 100, now + i * 50, actions[i], 100, 100, 0));
            }
            assertEquals(status, player.getCurrentStatus());
            // Advancing the clock 1 s and running queued work separates the two pairs, so the next
            // pair starts a fresh gesture.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

}
