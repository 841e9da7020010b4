/*
 * Each test signs in as a fresh user in signIn, then drives one KTV screen under Robolectric
 * against the TestServer. After acting through the UI, it waits with TestServer.waitFor until the
 * expected row appears in or leaves a Store table such as rooms, ktvMembers, ktvQueue, ktvGifts or
 * follows. Other users' actions, such as the host queuing a song, go straight to the server
 * through KtvJobsTest.post. Several tests share room 10002, so rows a test creates are deleted in
 * finally blocks or at the end of the test, which keeps the Store as later tests expect it.
 */
package com.garnetro.ktvlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garnetro.ktvlibrary.agora.RongMessageManager;
import com.garnetro.ktvlibrary.sdkhelper.KtvSdkManager;
import com.garnetro.ktvlibrary.ui.activity.RoomActivity;
import com.garnetro.ktvlibrary.ui.activity.RoomMemberActivity;
import com.garnetro.ktvlibrary.ui.activity.SongInfoActivity;
import com.garnetro.ktvlibrary.ui.activity.SongSelectListActivity;
import com.garnetro.mizhi.TestServer;
import com.garnetro.mizhi.model.javabean.LiveTypeResponse;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.view.homenew.fragment.HomeSuperSpot;
import com.garnetro.mizhi.view.ktv.activity.SuperCreateActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import butterknife.internal.DebouncingOnClickListener;
import stubserver.Store;

/**
 * The KTV jobs that the app itself starts: a live room made on its own create screen, and a room
 * entered from the home live list, where the user sends a flower and a like and closes
 * the room, and follows its host; songs are chosen from the hot list, the user's own queued song is
 * deleted from the queue, and the room's members are listed.
 */
@RunWith(RobolectricTestRunner.class)
public class KtvMoreJobsTest {

    /**
     * Holds the id of the user signed in for the current test. It differs in every test because
     * the sign-in id carries System.nanoTime().
     */
    private String uid;

    /** Signs in as a new user; the app binds the KTV account as ThirdLoginListener does. */
    @Before
    public void signIn() throws Exception {
        TestServer.start();
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // The nanoTime suffix makes each run a distinct account, so follows, memberships or queued
        // songs from earlier runs never belong to this user.
        TestServer.signIn("qq", "QQ-OPENID-KTV-" + System.nanoTime());
        uid = UserSession.getUid();
        TestServer.bindKtvAccount(uid, "K歌新人", "avatar1.png");
    }

    /** ButterKnife takes the next click only after a runnable that a click posts; the next test's looper never runs it. */
    @After
    public void enableClicks() {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @Test
    public void createScreenUploadsTheBackgroundAndOpensTheNewRoom() throws Exception {
        Store store = TestServer.server.store;
        SuperCreateActivity create = Robolectric.buildActivity(SuperCreateActivity.class).setup().get();
        RecyclerView types = create.findViewById(R.id.super_create_live_type_recyclerview);
        // The screen's type request must have answered before the picture and title are set and
        // the room is committed.
        TestServer.waitFor(() -> types.getAdapter().getItemCount() > 0);

        // The picker hands the chosen picture on; it is uploaded and becomes the room's background.
        File picture = File.createTempFile("room_bg", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Only the upload and the background flag are checked, not the picture's content, so a
            // few bytes are enough.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        // The callback is called directly, in place of going through a picker screen.
        create.onImageSelected(picture);
        // The icon becomes visible once the upload finishes, which tells the test that the
        // background is in place.
        TestServer.waitFor(() -> create.findViewById(R.id.super_create_center_bottom_icon).getVisibility() == View.VISIBLE);

        ((EditText) create.findViewById(R.id.et_feedback_edittext)).setText("新人K歌场");
        create.findViewById(R.id.super_create_commit).performClick();
        // The screen finishes once the room is made, so isFinishing shows that the server has
        // replied.
        TestServer.waitFor(() -> create.isFinishing());

        Intent opened = Shadows.shadowOf(create).getNextStartedActivity();
        assertEquals(RoomActivity.class.getName(), opened.getComponent().getClassName());
        // The new room's id arrives as the owner_uid extra of the started RoomActivity and is the
        // key of its rooms row.
        JsonObject room = store.find("rooms", "id", opened.getStringExtra("owner_uid"));
        assertEquals("新人K歌场", Store.text(room, "title"));
        // ext is compared as text: custom_bg must be the string "1" to show that the uploaded
        // picture was taken as background.
        assertTrue(Store.text(room, "ext").contains("\"custom_bg\":\"1\""));
        // The room is removed so that the rooms table is as it was for later tests.
        store.delete("rooms", "id", Store.text(room, "id"));
    }

    /** Types that arrive again are added after those shown, and every row shows its own type. */
    @Test
    public void createScreenShowsTypesThatArriveAgainInTheirRows() throws Exception {
        SuperCreateActivity create = Robolectric.buildActivity(SuperCreateActivity.class).setup().get();
        RecyclerView types = create.findViewById(R.id.super_create_live_type_recyclerview);
        TestServer.waitFor(() -> types.getAdapter().getItemCount() > 0);
        int shown = types.getAdapter().getItemCount();
        // An explicit measure and layout at 1080x1920 makes the RecyclerView create and bind its
        // rows, so getChildCount and findViewHolderForAdapterPosition see them. It is done again
        // after the update for the same reason.
        types.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        types.layout(0, 0, 1080, 1920);
        // A single type with id 9 is handed straight to showLiveTypes, as if the server had sent
        // types again.
        create.showLiveTypes(new Gson().fromJson("{\"content\":[{\"id\":9,\"name\":\"新类型\",\"allow\":\"1\"}]}", LiveTypeResponse.class).getContent());
        types.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        types.layout(0, 0, 1080, 1920);
        // With 4 types already shown, 5 rows must be laid out and position 4 must read 新类型, so the
        // type is appended after the rows that were there.
        assertEquals(shown + 1, types.getChildCount());
        assertEquals("新类型", ((TextView) types.findViewHolderForAdapterPosition(shown).itemView.findViewById(R.id.tv_item_super_create_type)).getText().toString());
    }

    @Test
    public void roomFromTheHomeListTakesAFlowerALikeAndIsLeft() throws Exception {
        Store store = TestServer.server.store;
        FragmentActivity home = Robolectric.setupActivity(FragmentActivity.class);
        HomeSuperSpot spots = new HomeSuperSpot();
        // commitNow attaches the fragment synchronously, so its view exists on the next line.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, spots).commitNow();
        RecyclerView list = spots.getView().findViewById(R.id.rcv_home_super_spot);
        TestServer.waitFor(() -> list.getChildCount() > 0);
        // Tapping the first live room starts RoomActivity. Robolectric only records the intent,
        // which is then replayed through buildActivity.
        list.getChildAt(0).performClick();
        Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
        String rid = intent.getStringExtra("owner_uid");
        // The host is the uid on the room's row; the gifts checked below must go to this user.
        String host = Store.text(store.find("rooms", "id", rid), "uid");

        ActivityController<RoomActivity> controller = Robolectric.buildActivity(RoomActivity.class, intent).setup();
        try {
            RoomActivity room = controller.get();
            // A ktvMembers row for this user shows that the room has been joined.
            TestServer.waitFor(() -> store.find("ktvMembers", "rid", rid, "uid", uid) != null);

            // The host queues a song; the room learns who sings from the queue message.
            KtvJobsTest.post("setSelectSong", host, "rid", rid, "mid", "9001");
            // The first tap on the flower only explains it; the next one sends it to the singer.
            final Dialog before = ShadowDialog.getLatestDialog();
            // The flower is tapped until a dialog other than the earlier one appears, because the
            // explanation only comes once the queue message has told the room who sings. Each
            // round idles the main looper so that posted work and the click re-enable run.
            TestServer.waitFor(() -> {
                room.findViewById(R.id.iv_send_flower).performClick();
                idle();
                return ShadowDialog.getLatestDialog() != before;
            });
            final Dialog tips = ShadowDialog.getLatestDialog();
            // Dismissing the explanation with its left button lets the next tap send the flower.
            tips.findViewById(R.id.rl_base_left_button).performClick();
            idle();
            room.findViewById(R.id.iv_send_flower).performClick();
            // The flower tap is expected to record gift 1000, and the like below gift 2000; both
            // must go from this user to the host in this room.
            TestServer.waitFor(() -> store.find("ktvGifts", "rid", rid, "from", uid, "to", host, "gift", "1000") != null);
            // Idling runs the runnable ButterKnife posted after the last click; without it, the
            // like tap would be ignored.
            idle();
            room.findViewById(R.id.iv_dian_zan).performClick();
            TestServer.waitFor(() -> store.find("ktvGifts", "rid", rid, "from", uid, "to", host, "gift", "2000") != null);

            idle();
            room.findViewById(R.id.iv_close_room).performClick();
            // The close button opens a popup window, which Robolectric records as the latest popup
            // of the application.
            View pop = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            // Without a float window the collapse item goes, its label with it.
            assertFalse(pop.findViewById(R.id.tv_first_item).isShown());
            assertTrue(pop.findViewById(R.id.tv_second_item).isShown());
            // The second item leads to a confirming dialog. The wait requires a showing dialog
            // other than tips, so a new dialog must have been shown.
            pop.findViewById(R.id.item_second).performClick();
            TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != tips && ShadowDialog.getLatestDialog().isShowing());
            View leave = ShadowDialog.getLatestDialog().findViewById(R.id.rl_base_right_button);
            assertNotNull(leave);
            leave.performClick();
            // Leaving must remove this user's membership row on the server.
            TestServer.waitFor(() -> store.find("ktvMembers", "rid", rid, "uid", uid) == null);
        } finally {
            // Destroying the room does not leave it: the room stops taking its messages as leaving does.
            RongMessageManager.getInstance().unRegisterListener(controller.get());
            controller.pause().stop().destroy();
            // The queue and membership rows of this room are cleared whatever happened, so later
            // tests see neither.
            store.delete("ktvQueue", "rid", rid);
            store.delete("ktvMembers", "rid", rid, "uid", uid);
        }
    }

    @Test
    public void ownQueuedSongIsDeletedFromTheQueue() throws Exception {
        Store store = TestServer.server.store;
        // The queue of room 10002 is emptied first, so the list holds exactly the two songs posted
        // next.
        store.delete("ktvQueue", "rid", "10002");
        KtvJobsTest.post("setSelectSong", "10002", "rid", "10002", "mid", "9001");
        // The host's song goes in first and this user's song second, so the user's own song sits
        // at adapter position 1.
        KtvJobsTest.post("setSelectSong", uid, "rid", "10002", "mid", "9002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SongSelectListActivity.class).putExtra("rid", "10002");
        SongSelectListActivity queue = Robolectric.buildActivity(SongSelectListActivity.class, intent).setup().get();
        RecyclerView songs = queue.findViewById(R.id.song_select_recyclerview);
        TestServer.waitFor(() -> songs.getAdapter().getItemCount() == 2);
        songs.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        songs.layout(0, 0, 1080, 1920);
        // The right-hand control of row 1 deletes the user's own song, so one item must remain.
        songs.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_song_select_right).performClick();
        TestServer.waitFor(() -> songs.getAdapter().getItemCount() == 1);
        // Only the user's entry must be gone; the host's entry is removed by the cleanup on the
        // next line.
        assertEquals(null, store.find("ktvQueue", "rid", "10002", "uid", uid));
        store.delete("ktvQueue", "rid", "10002");
    }

    @Test
    public void hostIsFollowedFromTheRoom() throws Exception {
        Store store = TestServer.server.store;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomActivity.class)
                .putExtra("owner_uid", "10002").putExtra("cur_sdk_mode", KtvSdkManager.getInstance().getChannel());
        ActivityController<RoomActivity> controller = Robolectric.buildActivity(RoomActivity.class, intent).setup();
        try {
            View follow = controller.get().findViewById(R.id.room_guanzhu);
            // The test waits for the room to be joined before looking at the follow button.
            TestServer.waitFor(() -> store.find("ktvMembers", "rid", "10002", "uid", uid) != null);
            TestServer.waitFor(() -> follow.getVisibility() == View.VISIBLE);
            follow.performClick();
            // The button hides once the follow is done, and the follows row from uid to 10002
            // shows that the server recorded it.
            TestServer.waitFor(() -> follow.getVisibility() == View.GONE);
            assertNotNull(store.find("follows", "uid", uid, "tuid", "10002"));
        } finally {
            // Destroying the room does not leave it: the room stops taking its messages as leaving does.
            RongMessageManager.getInstance().unRegisterListener(controller.get());
            controller.pause().stop().destroy();
            // Every follow by this user is removed, not only the one to 10002.
            store.delete("follows", "uid", uid);
            store.delete("ktvMembers", "rid", "10002", "uid", uid);
        }
    }

    @Test
    public void hotListLoadsAndASongIsSelected() throws Exception {
        Store store = TestServer.server.store;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SongInfoActivity.class).putExtra("rid", "10002");
        SongInfoActivity songs = Robolectric.buildActivity(SongInfoActivity.class, intent).setup().get();
        RecyclerView hot = songs.findViewById(R.id.f_song_recyclerview);
        // The adapter can still be null while the list loads. The hot list must show as many items
        // as the songs table holds.
        TestServer.waitFor(() -> hot.getAdapter() != null && hot.getAdapter().getItemCount() == store.table("songs").size());
        hot.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        hot.layout(0, 0, 1080, 1920);
        try {
            // The unselected control of row 0 queues that song for this user in room 10002.
            hot.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_song_hot_right_unselect).performClick();
            TestServer.waitFor(() -> store.find("ktvQueue", "rid", "10002", "uid", uid) != null);
        } finally {
            store.delete("ktvQueue", "rid", "10002");
        }
    }

    @Test
    public void roomMembersAreListed() throws Exception {
        Store store = TestServer.server.store;
        // Both users join room 10002 directly through the server, so these two are among its
        // members.
        KtvJobsTest.post("sendJoinChannelOk", uid, "rid", "10002");
        KtvJobsTest.post("sendJoinChannelOk", "10001", "rid", "10002");
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomMemberActivity.class).putExtra("rid", "10002");
            RoomMemberActivity members = Robolectric.buildActivity(RoomMemberActivity.class, intent).setup().get();
            RecyclerView list = members.findViewById(R.id.rv_room_member);
            // The expected count is read from the Store at each check, so members already in the
            // room are counted too.
            TestServer.waitFor(() -> list.getAdapter().getItemCount() == store.where("ktvMembers", "rid", "10002").size());
            // Following a listed member marks their row followed.
            memberRow(list, "配音小白").findViewById(R.id.iv_room_member_attention).performClick();
            // The row is looked up again at every check, because the list can rebind and move the
            // row to another child view.
            TestServer.waitFor(() -> memberRow(list, "配音小白").findViewById(R.id.tv_room_member_attention).getVisibility() == View.VISIBLE);
            assertNotNull(store.find("follows", "uid", uid, "tuid", "10001"));
        } finally {
            store.delete("ktvMembers", "rid", "10002", "uid", uid);
            store.delete("ktvMembers", "rid", "10002", "uid", "10001");
            store.delete("follows", "uid", uid);
        }
    }

    /**
     * Lays the list out at 1080x1920 so its children are current. It returns the first child whose
     * alias text matches, or null, and searches only rows that fit in that height.
     */
    private static View memberRow(RecyclerView list, String alias) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (alias.equals(((TextView) list.getChildAt(i).findViewById(R.id.tv_room_member_alias)).getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, such as the runnable ButterKnife posts to
        // accept the next click.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
