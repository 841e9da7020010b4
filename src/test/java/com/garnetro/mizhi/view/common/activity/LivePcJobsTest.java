/*
 * Robolectric tests drive LivePcActivity, the live-stream screen, against the stub server. They
 * cover the player's connection messages, chat over the socket, like, follow, share, the landscape
 * danmaku view and the logged-out path. A custom SurfaceView shadow gives the video view a holder
 * that returns a Surface. open() keeps the ActivityController in a field: the landscape test uses
 * it to push a configuration change, and the @After step uses it to take the activity down and
 * then logs out. The chat is checked by rebinding every adapter position in turn, so lines are
 * found whether or not they are on screen.
 */
package com.garnetro.mizhi.view.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.TestServer;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.view.common.dialog.LoginDialog;
import com.garnetro.mizhi.view.common.dialog.ShareDialog;
import com.garnetro.mizhi.view.common.dialog.VideoSpeakDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import butterknife.internal.DebouncingOnClickListener;

/** Watching a live stream: the player, the chat over the socket, follow, like, share and danmaku in landscape. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LivePcJobsTest.DeviceSurfaceView.class)
public class LivePcJobsTest {

    /** The host's part: a device gives each SurfaceView a surface, Robolectric's holder has none. */
    @Implements(SurfaceView.class)
    public static class DeviceSurfaceView extends ShadowSurfaceView {
        /**
         * Each shadow holds one holder, and that holder keeps one Surface, so every
         * getHolder().getSurface() call on a view returns the same object.
         */
        private final SurfaceHolder holder = new FakeSurfaceHolder() {
            private final Surface surface = new Surface();

            @Override
            public Surface getSurface() {
                return surface;
            }
        };

        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            return holder;
        }
    }

    private ActivityController<LivePcActivity> controller;

    @Before
    public void startServer() throws Exception {
        TestServer.start();
        // ButterKnife's static click gate is reopened before each test, so a click an earlier test
        // left pending cannot swallow the first click here.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @After
    public void leave() {
        // Pausing the screen closes the chat socket.
        controller.pause().stop().destroy();
        // The session is shared across tests, so it is cleared here for the next test.
        UserSession.logout();
    }

    private static void signIn() throws Exception {
        TestServer.signIn("qq", "QQ-OPENID-10001");
    }

    private static void click(View view) {
        view.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private LivePcActivity open(String liveUid) {
        // setup() runs create, start and resume. The chat and player connections report back
        // through the chat list.
        controller = Robolectric.buildActivity(LivePcActivity.class, new Intent().putExtra("live_uid", liveUid)).setup();
        return controller.get();
    }

    /** The chat lines as the chat list shows them. */
    private static boolean chatShows(LivePcActivity activity, String text) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.live_window_control_recycler);
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position is bound into a fresh holder of view type 0, which assumes one row
            // type whose item view is a TextView.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.onBindViewHolder(holder, i);
            if (((TextView) holder.itemView).getText().toString().equals(text)) {
                return true;
            }
        }
        return false;
    }

    private static String text(LivePcActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theStreamPlaysTheChatCarriesAMessageAndTheHostIsFollowedLikedAndShared() throws Exception {
        signIn();
        String url = "rtmp://" + System.getProperty("mizhi.baseUrl").substring(7) + "/liverepeater/live10003";
        // Only this stream URL gets media info (60000 ms duration, no preparation delay), so its
        // player connects; the stream in the other tests has none.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        final LivePcActivity activity = open("10003");
        // Both connection lines must be listed, one for the video and one for the danmaku socket.
        TestServer.waitFor(() -> chatShows(activity, "视频连接成功") && chatShows(activity, "弹幕连接成功"));
        assertEquals("字幕君", text(activity, R.id.live_window_control_username));
        TestServer.waitFor(() -> "1人".equals(text(activity, R.id.live_window_control_online_num)));

        EditText input = (EditText) activity.findViewById(R.id.live_window_control_send);
        input.setText("主播好");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // A sent line comes back through the socket as "sender name: text" in the chat list.
        TestServer.waitFor(() -> chatShows(activity, "配音小白: 主播好"));
        // The input is emptied after a send.
        assertEquals("", input.getText().toString());

        click(activity.findViewById(R.id.live_window_control_praise));
        TestServer.waitFor(() -> "1赞".equals(text(activity, R.id.live_window_control_praise_num)));

        click(activity.findViewById(R.id.live_window_control_focus));
        TestServer.waitFor(() -> "已关注".equals(text(activity, R.id.live_window_control_focus)));
        click(activity.findViewById(R.id.live_window_control_focus));
        // A second click on follow turns it off again, so the button text goes back to "关注".
        TestServer.waitFor(() -> "关注".equals(text(activity, R.id.live_window_control_focus)));

        click(activity.findViewById(R.id.live_window_control_share));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
    }

    @Test
    public void inLandscapeASentMessageRunsAsADanmaku() throws Exception {
        signIn();
        final LivePcActivity activity = open("10002");
        TestServer.waitFor(() -> chatShows(activity, "弹幕连接成功"));

        // The expand button only requests landscape. Robolectric does not rotate by itself, so the
        // test pushes the configuration change.
        click(activity.findViewById(R.id.live_window_control_expand));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("声优阿青的直播间", text(activity, R.id.live_full_control_title));

        click(activity.findViewById(R.id.live_full_control_send));
        VideoSpeakDialog speak = (VideoSpeakDialog) ShadowDialog.getLatestDialog();
        speak.getEditText().setText("好听");
        speak.getEditText().onEditorAction(EditorInfo.IME_ACTION_SEND);
        final View danmaku = activity.findViewById(R.id.live_full_control_dm);
        // The danmaku view keeps its items in a private field "items", read by reflection. One
        // entry means the message was shown as a danmaku.
        TestServer.waitFor(() -> ((List<?>) ReflectionHelpers.getField(danmaku, "items")).size() == 1);
        assertEquals("", speak.getEditText().getText().toString());

        // The danmaku switch hides them.
        click(activity.findViewById(R.id.live_full_control_setting));
        // The setting button toggles danmaku visibility, and INVISIBLE keeps their space.
        assertEquals(View.INVISIBLE, danmaku.getVisibility());
    }

    @Test
    public void aLoggedOutViewerIsAskedToLogInAStreamThatWillNotOpenIsReportedAndBackLeaves() throws Exception {
        final LivePcActivity activity = open("10002");
        // No media info is registered for this stream in this test, and the test expects the video
        // connection failure line.
        TestServer.waitFor(() -> chatShows(activity, "视频连接失败"));
        TestServer.waitFor(() -> "声优阿青".equals(text(activity, R.id.live_window_control_username)));
        click(activity.findViewById(R.id.live_window_control_focus));
        // Logged out, the follow button shows LoginDialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);

        // A change reported in portrait before any landscape switch keeps the window controls.
        controller.configurationChange(new Configuration(activity.getResources().getConfiguration()));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.live_window_control_back).getVisibility());

        click(activity.findViewById(R.id.live_window_control_back));
        // The back control finishes the activity.
        assertTrue(activity.isFinishing());
    }
}
