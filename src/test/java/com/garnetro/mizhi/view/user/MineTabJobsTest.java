/*
 * Robolectric tests for the Mine tab of MainActivity and the screens it leads to: profile,
 * settings, works, watch history, collections and the message centre, run against the local
 * TestServer as uid 10001. Before each test, ButterKnife click debouncing is switched back on,
 * storage, audio, camera and phone permissions are granted, and the user signs in; after each test
 * the session is logged out. Tests seed rows into the server's Store, wait for the screens to show
 * them, act on rows by clicks or long-press dialogs, and mostly delete what they seeded in finally
 * blocks. Screens that keep process-wide receivers are paused, stopped and destroyed before the
 * test returns.
 */
package com.garnetro.mizhi.view.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.garnetro.ktvlibrary.UserModel;
import com.garnetro.mizhi.R;
import com.garnetro.mizhi.TestServer;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.model.db.LookHistoryDataBase;
import com.garnetro.mizhi.model.javabean.NewMessageBean;
import com.garnetro.mizhi.view.common.activity.MainActivity;
import com.garnetro.mizhi.view.common.activity.MaterialDetailsActivity;
import com.garnetro.mizhi.view.common.activity.VideoDetailActivity;
import com.garnetro.mizhi.view.dialog.MessageDispatcher;
import com.garnetro.mizhi.view.find.activity.HotActivityDetailsActivity;
import com.garnetro.mizhi.view.user.activity.LookHistoryActivity;
import com.garnetro.mizhi.view.user.activity.MyCollectActivity;
import com.garnetro.mizhi.view.user.activity.MyHomePagerActivity;
import com.garnetro.mizhi.view.user.activity.MyMessageActivity;
import com.garnetro.mizhi.view.user.activity.MyWorksActivity;
import com.garnetro.mizhi.view.user.activity.SetUserInfoActivity;
import com.garnetro.mizhi.view.user.activity.SettingActivity;
import com.garnetro.mizhi.view.user.fragment.MyNoticeMessageFragment;
import com.garnetro.mizhi.view.user.fragment.MySystemMessageFragment;
import com.garnetro.util.PreferenceUtils;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import butterknife.internal.DebouncingOnClickListener;
import stubserver.Store;

/** The "Mine" tab and the screens it opens, as user 10001 signed in through the QQ stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MineTabJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    @Before
    public void signIn() throws Exception {
        // A click leaves ButterKnife's static "enabled" flag false until the main looper runs; an
        // earlier test that clicked without idling would otherwise make this test's first click be
        // ignored.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // Granted up front so screens that need these permissions go on without stopping at a
        // request.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        TestServer.signIn("qq", "QQ-OPENID-10001");
    }

    @After
    public void signOut() {
        // Logging out after each test means the next signIn starts from an empty session.
        UserSession.logout();
    }

    @Test
    public void theMineTabShowsTheUsersCountsAndOpensItsEntries() throws Exception {
        TestServer.bindKtvAccount(UserSession.getUid(), "QQ user", ""); // as the QQ login binds it
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        // Runs the tasks posted during setup before the tab is switched.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Selecting the tab by its view is the same path a tap on the bottom bar takes.
        main.selectTab(main.findViewById(R.id.rl_user));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        TextView name = main.findViewById(R.id.tv_mine_username);
        // The name arrives asynchronously from the server; the ID and the attention count are read
        // only after it has arrived.
        TestServer.waitFor(() -> "配音小白".equals(name.getText().toString()));
        assertEquals("ID:  10001", ((TextView) main.findViewById(R.id.tv_mine_user_id)).getText().toString());
        assertEquals("1", ((TextView) main.findViewById(R.id.tv_mine_user_attention_count)).getText().toString());
        assertEquals("配音小白", UserModel.getUserName()); // the KTV account takes the name on the server
        main.findViewById(R.id.rl_mine_my_works).performClick();
        // Each entry starts its screen while signed in.
        assertEquals(MyWorksActivity.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.rl_mine_my_ssetting).performClick();
        assertEquals(SettingActivity.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Once signed out, the same entry starts nothing and toasts "请登录".
        UserSession.logout();
        main.findViewById(R.id.rl_mine_my_works).performClick();
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        // The tab's login receiver is process-wide; it leaves with the screen.
        screen.pause().stop().destroy();
    }

    @Test
    public void theMineTabShowsUnreadCountsAndSignsOutWhenTheLoginExpires() throws Exception {
        Store store = TestServer.server.store;
        JsonObject comment = new JsonObject();
        // Seeds one unread comment (read "0") from user 10002 on work 3001, under a message id
        // used nowhere else.
        for (String[] field : new String[][]{{"id", "6952"}, {"uid", "10001"}, {"type", "comment"}, {"from_uid", "10002"}, {"opus_id", "3001"}, {"msg", "新的评论"}, {"read", "0"}, {"time", "1900000000"}}) {
            comment.addProperty(field[0], field[1]);
        }
        store.insert("messages", comment);
        try {
            ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
            MainActivity main = screen.get();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            main.selectTab(main.findViewById(R.id.rl_user));
            TextView comments = main.findViewById(R.id.tv_mine_comment_message_counts);
            // The comment badge must become visible and show exactly the one seeded message.
            TestServer.waitFor(() -> comments.getVisibility() == View.VISIBLE && "1".equals(comments.getText().toString()));

            main.needLogin(); // what the main screen does when the server answers "203"
            // Expiry switches the tab to its signed-out layout and hides the signed-in one.
            assertEquals(View.VISIBLE, main.findViewById(R.id.rl_mine_login_out_state).getVisibility());
            assertEquals(View.GONE, main.findViewById(R.id.rl_mine_login_state).getVisibility());
            // The unread badge is hidden as well, so no stale count stays on screen.
            assertEquals(View.GONE, comments.getVisibility());
            screen.pause().stop().destroy();
        } finally {
            // The seeded message is removed even when an assertion fails.
            store.delete("messages", "id", "6952");
        }
    }

    @Test
    public void theMinePageOpensTheMessageCentre() throws Exception {
        ActivityController<MyHomePagerActivity> screen = Robolectric.buildActivity(MyHomePagerActivity.class).setup();
        MyHomePagerActivity mine = screen.get();
        TextView name = mine.findViewById(R.id.tv_mine_username);
        // The page shows the same username view as the tab, filled from the server.
        TestServer.waitFor(() -> "配音小白".equals(name.getText().toString()));
        mine.findViewById(R.id.rl_mine_my_sys_message).performClick();
        assertEquals(MyMessageActivity.class.getName(), Shadows.shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
        screen.pause().stop().destroy();
    }

    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /** Long-presses a row and confirms the delete dialog that follows. */
    private static void deleteRow(RecyclerView list, int position) {
        // Laid out first, so the row at position has a view holder to long-press.
        layout(list);
        list.findViewHolderForAdapterPosition(position).itemView.performLongClick();
        // The right-hand button of the dialog is the one that confirms the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_clean_cache_right).performClick();
    }

    /** Clearing the cache is left out: it deletes the app's storage folders, which later test classes share. */
    @Test
    public void settingsKeepWifiAutoplay() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ToggleButton wifi = settings.findViewById(R.id.toggle_setting_wifi_autoplay);
        // One click turns the switch off from its default of on.
        wifi.performClick();
        try {
            // Read with a default of true, so the check fails if the click stored nothing.
            assertEquals(Boolean.FALSE, PreferenceUtils.getPreference(settings, "isWifiAutoPlay", true));
        } finally {
            // Restored to true so later tests see the default.
            PreferenceUtils.putPreference(settings, "isWifiAutoPlay", Boolean.TRUE);
        }
    }

    @Test
    public void theProfileSavesTheChosenSex() throws Exception {
        SetUserInfoActivity profile = Robolectric.buildActivity(SetUserInfoActivity.class).setup().get();
        JsonObject user = TestServer.server.store.find("users", "uid", "10001");
        try {
            // Tapping the women checkbox makes the screen send the change, and the server stores
            // sex "2" on the user row.
            profile.findViewById(R.id.checkbox_setuserinfo_women).performClick();
            TestServer.waitFor(() -> "2".equals(Store.text(user, "sex")));
        } finally {
            // Reset to "1" even if the wait times out.
            user.addProperty("sex", "1");
        }
    }

    @Test
    public void aWorkIsDeletedFromMyWorks() throws Exception {
        Store store = TestServer.server.store;
        JsonObject work = new JsonObject();
        // Seeds work 3951 for the user on material 2001, with status "1".
        for (String[] field : new String[][]{{"id", "3951"}, {"uid", "10001"}, {"mid", "2001"}, {"title", "要删的作品"}, {"status", "1"}, {"time", "1900000000"}}) {
            work.addProperty(field[0], field[1]);
        }
        store.insert("opus", work);
        try {
            MyWorksActivity works = Robolectric.buildActivity(MyWorksActivity.class).setup().get();
            RecyclerView list = works.findViewById(R.id.rcv_mine_my_works);
            // Three rows: the seeded work plus the two works the user already has.
            TestServer.waitFor(() -> list.getAdapter().getItemCount() == 3);
            // The seeded work 3004 shows its length.
            layout(list);
            // Row 1 is the seeded work 3004, whose 35-second length shows as "00:35".
            assertEquals("00:35", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_mine_my_works_time)).getText().toString());
            // Row 0 is the newly seeded work.
            deleteRow(list, 0);
            TestServer.waitFor(() -> list.getAdapter().getItemCount() == 2);
            // The delete reached the server, not just the list.
            assertNull(store.find("opus", "id", "3951"));
        } finally {
            store.delete("opus", "id", "3951");
        }
    }

    @Test
    public void aWatchedVideoIsListedOpenedAndRemovedFromHistory() throws Exception {
        LookHistoryDataBase material = new LookHistoryDataBase();
        // Type "1" marks a material entry; the work entry below uses "2".
        material.insertData("2001", "", "看过的素材", "-1", "-1", "1", "配音小白", "1");
        // Waiting for the material to be stored before the work is inserted gives the two entries
        // a fixed order, with the work newest.
        TestServer.waitFor(() -> material.checkData(2001));
        new LookHistoryDataBase().insertData("3003", "", "看过的作品", "1", "旁白", "1", "配音小白", "2");
        LookHistoryActivity history = Robolectric.buildActivity(LookHistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.lv_look_history);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 2);
        // A row opens what was watched: the work (newest first) on its screen, the material on its own.
        assertEquals("3003", openRow(history, list, 0, VideoDetailActivity.class).getStringExtra("opus_id"));
        assertEquals("2001", openRow(history, list, 1, MaterialDetailsActivity.class).getStringExtra("mid"));
        // Each delete is awaited before the next so that row 0 is always the one left.
        deleteRow(list, 0);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 1);
        deleteRow(list, 0);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 0);
    }

    /** Two videos recorded one right after the other through the same history are both kept. */
    @Test
    public void twoVideosWatchedInARowAreBothKept() throws Exception {
        final LookHistoryDataBase history = new LookHistoryDataBase();
        history.insertData("2002", "", "看过的素材", "-1", "-1", "1", "配音小白", "1");
        history.insertData("3004", "", "看过的作品", "1", "旁白", "1", "配音小白", "2");
        // Both inserts through one instance must be stored, not just the last.
        TestServer.waitFor(() -> history.checkData(2002) && history.checkData(3004));
        // deleteAllData removes both, leaving the history empty for later tests.
        history.deleteAllData();
        TestServer.waitFor(() -> !history.checkData(2002) && !history.checkData(3004));
    }

    /**
     * Lays out the list, taps the row, asserts that the expected screen was started, and returns
     * its intent so callers can read the extras.
     */
    private static Intent openRow(LookHistoryActivity history, RecyclerView list, int position, Class<?> screen) {
        layout(list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent opened = Shadows.shadowOf(history).getNextStartedActivity();
        assertEquals(screen.getName(), opened.getComponent().getClassName());
        return opened;
    }

    @Test
    public void aNoticePushOpensTheNoticeTabWithItsMessages() throws Exception {
        Store store = TestServer.server.store;
        JsonObject notice = new JsonObject();
        // Seeds one notice for the user under a message id used nowhere else.
        for (String[] field : new String[][]{{"id", "6951"}, {"uid", "10001"}, {"type", "notice"}, {"msg", "新的通知"}, {"time", "1900000000"}}) {
            notice.addProperty(field[0], field[1]);
        }
        store.insert("messages", notice);
        try {
            // The "jpush_notice" value selects the notice page of the message centre.
            Intent intent = new Intent().putExtra("jpush_message", "jpush_notice");
            MyMessageActivity messages = Robolectric.buildActivity(MyMessageActivity.class, intent).setup().get();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            // Page index 1 is the notice page.
            assertEquals(1, ((ViewPager) messages.findViewById(R.id.viewpager_my_message)).getCurrentItem());
            RecyclerView list = null;
            // Both message fragments use the same list id, so the list is found through the
            // fragment's type.
            for (Fragment fragment : messages.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof MyNoticeMessageFragment) list = fragment.getView().findViewById(R.id.rcv_system_message);
            }
            final RecyclerView notices = list;
            // The adapter may still be null until the fragment's first load has returned.
            TestServer.waitFor(() -> notices.getAdapter() != null && notices.getAdapter().getItemCount() == 1);
        } finally {
            store.delete("messages", "id", "6951");
        }
    }

    @Test
    public void aClosedMessageScreenTakesNoMoreUnreadCounts() {
        ActivityController<MyMessageActivity> screen = Robolectric.buildActivity(MyMessageActivity.class).setup();
        View commentDot = screen.get().findViewById(R.id.iv_find_tab_red_circle);
        // The screen is destroyed before any counts are sent.
        screen.pause().stop().destroy();
        NewMessageBean.content counts = new NewMessageBean().content;
        counts.site_commentnum = "2";
        counts.site_noticenum = "0";
        counts.site_remindnum = "0";
        // A comment count of "2" would show the dot if the destroyed screen still received
        // dispatches.
        MessageDispatcher.dispatchMessage(counts);
        assertEquals(View.GONE, commentDot.getVisibility());
    }

    @Test
    public void anEventMessageOpensItsEvent() throws Exception {
        // The "jpush_remind" value opens the system message page.
        Intent intent = new Intent().putExtra("jpush_message", "jpush_remind");
        MyMessageActivity messages = Robolectric.buildActivity(MyMessageActivity.class, intent).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = null;
        for (Fragment fragment : messages.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MySystemMessageFragment) list = fragment.getView().findViewById(R.id.rcv_system_message);
        }
        final RecyclerView system = list;
        // The welcome message, then the older one about event 5101.
        TestServer.waitFor(() -> system.getAdapter() != null && system.getAdapter().getItemCount() == 2);
        layout(system);
        // Row 1 is the event message, which opens that event's detail screen.
        system.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent event = Shadows.shadowOf(messages).getNextStartedActivity();
        assertEquals(HotActivityDetailsActivity.class.getName(), event.getComponent().getClassName());
        assertEquals("5101", event.getStringExtra("id"));
        // The event title travels with the id in the intent.
        assertEquals("夏日配音大赛", event.getStringExtra("common_title"));
    }

    @Test
    public void aCollectedMaterialIsUncollected() throws Exception {
        Store store = TestServer.server.store;
        // The user's existing collections are saved and cleared so that the list shows only the
        // seeded one.
        List<JsonObject> kept = store.where("collections", "uid", "10001");
        store.delete("collections", "uid", "10001");
        JsonObject collection = new JsonObject();
        // Type "1" with id "2002" collects material 2002.
        for (String[] field : new String[][]{{"uid", "10001"}, {"id", "2002"}, {"type", "1"}}) {
            collection.addProperty(field[0], field[1]);
        }
        store.insert("collections", collection);
        try {
            MyCollectActivity collects = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
            RecyclerView list = collects.findViewById(R.id.ll_my_collect_listview);
            TestServer.waitFor(() -> list.getAdapter().getItemCount() == 1);
            deleteRow(list, 0);
            TestServer.waitFor(() -> list.getAdapter().getItemCount() == 0);
            // The uncollect reached the server, which has no collections left for the user.
            assertEquals(0, store.count("collections", "uid", "10001"));
        } finally {
            // Clears anything left over before the saved collections are put back.
            store.delete("collections", "uid", "10001");
            for (JsonObject row : kept) store.insert("collections", row);
        }
    }
}
