/*
 * Drives RoomActivity and the screens it opens under Robolectric against the stub server, checking
 * both the views and the rows in the server's Store. Setup signs in a new QQ user and binds a KTV
 * account for it. open() starts the room with the app's extras and waits until the Store lists the
 * user as a member. Actions by other users are posted through KtvJobsTest.post, and click() drains
 * the main looper after each tap. waitLong also moves the looper's clock on, so countdowns,
 * timeouts and animations fire. Each test undoes its Store changes and tears its activity down in
 * finally, so the shared server is left as it was for later tests.
 */
package com.garnetro.ktvlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garnetro.ktvlibrary.agora.RongMessageManager;
import com.garnetro.ktvlibrary.sdkhelper.AgoraManager;
import com.garnetro.ktvlibrary.sdkhelper.KtvSdkManager;
import com.garnetro.ktvlibrary.ui.activity.CreateRoomActivity;
import com.garnetro.ktvlibrary.ui.activity.PrivateChatHistoryActivity;
import com.garnetro.ktvlibrary.ui.activity.RoomActivity;
import com.garnetro.ktvlibrary.ui.activity.RoomMemberActivity;
import com.garnetro.ktvlibrary.util.RoomSiliaoListener;
import com.garnetro.ktvlibrary.widget.FlashRelativeLayout;
import com.garnetro.ktvlibrary.widget.FloatRoomViewManager;
import com.garnetro.mizhi.TestServer;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.util.TimeFormatUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import butterknife.internal.DebouncingOnClickListener;
import stubserver.Store;

/**
 * In a KTV room: 1:1 private chats (asked from a user card, answered, ended, timed out) and their
 * history; a host who takes a seated user down, sings after the 10 s countdown, pauses, switches to
 * the original vocal, skips and closes the room, with the heartbeat; a seated user who mutes and goes down, reports the room
 * and follows the host's song clock; the flashing banner of someone who enters; a room reopened
 * from the float window after it closed; the library's own create screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomMoreJobsTest {

    /**
     * Id of the user signed in by setup, read from UserSession. It is the key for the member,
     * queue, room and private-chat rows looked up below.
     */
    private String uid;

    @Before
    public void signIn() throws Exception {
        TestServer.start();
        // ButterKnife's debouncer clears this static flag on a click and sets it again from a
        // posted runnable. Setting it here keeps a lock left by an earlier test's looper from
        // swallowing this test's first click.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // The nanoTime suffix makes the openid differ on every run, so the sign-in is for a user
        // no earlier test has used.
        TestServer.signIn("qq", "QQ-OPENID-ROOM-" + System.nanoTime());
        uid = UserSession.getUid();
        TestServer.bindKtvAccount(uid, "房间新人", "avatar1.png");
    }

    @After
    public void enableClicks() {
        // A click late in the test can leave the flag cleared with its re-enable still queued on
        // this test's looper, which the next test never runs.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @Test
    public void privateChatsAreAskedAnsweredEndedTimedOutAndListed() throws Exception {
        Store store = TestServer.server.store;
        // The room id is the owner's uid (open() passes it as owner_uid), and false joins 10002's
        // existing room as a listener.
        ActivityController<RoomActivity> controller = open("10002", false);
        RoomActivity room = controller.get();
        try {
            // The host's card offers a private chat; the host agrees on their device, the user hangs up.
            click(room.findViewById(R.id.room_user_icon));
            // A showing dialog that has a right button is the host's user card.
            waitLong(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.rl_base_right_button) != null);
            click(ShadowDialog.getLatestDialog().findViewById(R.id.iv_dialog_jubao));
            // The toast can be asserted at once because click() has already drained the looper.
            assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
            // The right button asks the host for a 1:1 chat, which appears in the Store as a
            // ktvPrivate row in state apply.
            click(ShadowDialog.getLatestDialog().findViewById(R.id.rl_base_right_button));
            waitLong(() -> store.find("ktvPrivate", "uid", uid, "state", "apply") != null);
            // The request's uniqueId is read back from the Store so the host's answer below can
            // name it.
            String asked = Store.text(store.find("ktvPrivate", "uid", uid), "uniqueId");
            // Posted as 10002, so the server sees the host agreeing on their own device.
            KtvJobsTest.post("agreePrivateChat", "10002", "rid", "10002", "tuid", uid, "unique_id", asked);
            waitLong(() -> room.findViewById(R.id.room_message_list).getVisibility() == View.GONE
                    && "对方同意私聊".equals(ShadowToast.getTextOfLatestToast()));
            // Asking another member's chat and cancelling keeps the host as the peer who is told of the hang-up.
            RoomSiliaoListener.dispatchSiLiaoListener("10001", "", "配音小白");
            click(ShadowDialog.getLatestDialog().findViewById(R.id.rl_base_left_button));
            click(room.findViewById(R.id.iv_wait_refuse));
            // The hang-up closes the first chat, which is looked up by its uniqueId since the
            // cancelled request to 10001 may have rows of its own.
            waitLong(() -> "closed".equals(Store.text(store.find("ktvPrivate", "uniqueId", asked), "state")));
            // The regex looks for a room message with act 3 or 4 and this chat's uniqueid,
            // addressed to uid 10002. This proves the hang-up went to the host and not to 10001.
            waitLong(() -> store.where("ktvMessages", "chatroom", "ktv10002").stream().anyMatch(m -> Store.text(m, "body")
                    .matches(".*\"act\":\"[34]\",\"uniqueid\":\"" + asked + "\".*\"to\":\\{\"uid\":\"10002\".*")));

            // The host invites; the user agrees. A second invite left unanswered closes after 20 s.
            KtvJobsTest.post("applyPrivateChat", "10002", "rid", "10002", "tuid", uid);
            // The invite shows the agree/refuse bar.
            waitLong(() -> room.findViewById(R.id.apply_control_container).getVisibility() == View.VISIBLE);
            click(room.findViewById(R.id.iv_apply_agree));
            // Agreeing turns the row, keyed now by tuid because the host asked, into state open.
            waitLong(() -> store.find("ktvPrivate", "tuid", uid, "state", "open") != null);
            // The host ends the chat with act 2, naming the open row's uniqueId.
            KtvJobsTest.post("closePrivateChat", "10002", "act", "2", "rid", "10002", "tuid", uid,
                    "unique_id", Store.text(store.find("ktvPrivate", "tuid", uid, "state", "open"), "uniqueId"));
            waitLong(() -> room.findViewById(R.id.apply_private_container).getVisibility() == View.GONE);
            KtvJobsTest.post("applyPrivateChat", "10002", "rid", "10002", "tuid", uid);
            waitLong(() -> room.findViewById(R.id.apply_private_container).getVisibility() == View.VISIBLE);
            // Each step moves the looper clock 1000 ms, so the 20 s timeout is reached in about 20
            // rounds of 20 ms sleep. With the default 10 ms step, it would need 2000 rounds, at
            // least 40 s, past waitLong's 30 s deadline.
            waitLong(1000, () -> store.find("ktvPrivate", "tuid", uid, "state", "apply") == null);

            // The member list's title opens the user's own call history.
            click(room.findViewById(R.id.iv_siliao));
            // Robolectric only records started activities, so the member list and the history
            // screen are built by hand from the recorded intents.
            Intent members = Shadows.shadowOf(room).getNextStartedActivity();
            RoomMemberActivity memberList = Robolectric.buildActivity(RoomMemberActivity.class, members).setup().get();
            click(memberList.findViewById(R.id.common_title_right_tv));
            Intent history = Shadows.shadowOf(memberList).getNextStartedActivity();
            PrivateChatHistoryActivity calls = Robolectric.buildActivity(PrivateChatHistoryActivity.class, history).setup().get();
            RecyclerView list = calls.findViewById(R.id.rv_private_chat_history);
            // The history loads over the network with no delayed UI steps, so the plain
            // TestServer.waitFor is used.
            TestServer.waitFor(() -> list.getAdapter().getItemCount() == 3);
        } finally {
            close(controller);
            // Joining made a member row for this user in the shared room 10002, which would
            // otherwise stay for later tests.
            store.delete("ktvMembers", "rid", "10002", "uid", uid);
        }
    }

    @Test
    public void hostTakesAUserDownSingsAfterTheCountdownAndClosesTheRoom() throws Exception {
        Store store = TestServer.server.store;
        // The user creates their own room, and the new rid is read from the response's content
        // object.
        JsonObject created = JsonParser.parseString(KtvJobsTest.post("sendRoomThemeInfo", uid, "title", "主唱房", "topic", "1")).getAsJsonObject();
        String rid = created.getAsJsonObject("content").get("rid").getAsString();
        // true marks the user as the room's creator, the host.
        ActivityController<RoomActivity> controller = open(rid, true);
        RoomActivity room = controller.get();
        try {
            // Joined: the heartbeat service starts for the room and keeps the member seen.
            final AtomicReference<Intent> started = new AtomicReference<>();
            // Each call takes the next recorded service start off the queue, so starts of other
            // services are skipped until the heartbeat's appears.
            waitLong(() -> {
                Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
                if (next != null && HeartBeatService.class.getName().equals(next.getComponent().getClassName())) started.set(next);
                return started.get() != null;
            });
            Intent beat = started.get();
            assertEquals(rid, beat.getStringExtra("owner_id"));
            // Resetting seen to "0" makes the wait below prove that the service's beat updated it,
            // not the join.
            store.find("ktvMembers", "rid", rid, "uid", uid).addProperty("seen", "0");
            ServiceController<HeartBeatService> heart =
                    Robolectric.buildService(HeartBeatService.class, beat).create().startCommand(0, 1);
            waitLong(() -> !"0".equals(Store.text(store.find("ktvMembers", "rid", rid, "uid", uid), "seen")));
            // Destroying the service stops further beats during the rest of the test.
            heart.destroy();

            // The host takes a seated user down from the seat strip's user card.
            KtvJobsTest.post("sendJoinChannelOk", "10001", "rid", rid);
            // Posted by the host (uid) with act 1 to seat user 10001.
            KtvJobsTest.post("upDownMic", uid, "act", "1", "tuid", "10001", "rid", rid);
            RecyclerView seats = room.findViewById(R.id.room_members_list);
            waitLong(() -> seats.getAdapter().getItemCount() == 3);
            // findViewHolderForAdapterPosition finds nothing until the list has been measured and
            // laid out, so the seat strip is given a 1080×200 box.
            seats.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
            seats.layout(0, 0, 1080, 200);
            // Position 1 is 10001's seat, as the alias check in the next wait confirms.
            click(seats.findViewHolderForAdapterPosition(1).itemView);
            waitLong(() -> ShadowDialog.getLatestDialog() != null && "配音小白".equals(((TextView) ShadowDialog.getLatestDialog()
                    .findViewById(R.id.tv_room_dialog_user_alias)).getText().toString()));
            // The left button on the card takes the user down, which sets mic to "0" in the Store.
            click(ShadowDialog.getLatestDialog().findViewById(R.id.rl_base_left_button));
            waitLong(() -> "0".equals(Store.text(store.find("ktvMembers", "rid", rid, "uid", "10001"), "mic")));
            // The room stops hearing the user it took down.
            Set<Integer> muted = ReflectionHelpers.getField(ReflectionHelpers.getField(AgoraManager.getInstance(), "mRtcEngine"), "mutedRemoteUids");
            waitLong(() -> muted.contains(10001));

            // The host's song comes up: after the 10 s countdown it plays on the accompaniment.
            KtvJobsTest.post("setSelectSong", uid, "rid", rid, "mid", "9001");
            // The row is fetched once and read in each later wait. The waits depend on the Store
            // updating this same object.
            JsonObject song = store.find("ktvQueue", "rid", rid, "uid", uid);
            // waitLong steps 10 ms at a time, so the 10 s countdown takes 1000 rounds, at least 20
            // s of sleeping, still inside the 30 s deadline. After it, playback is 3 and the
            // accompaniment is 2.
            waitLong(() -> "2".equals(Store.text(song, "changeBanZou")) && "3".equals(Store.text(song, "preStartOrPause")));
            // The MV player takes the song's length from its file: the singer's clock counts down from it.
            TextView clock = room.findViewById(R.id.singer_time);
            // A blank clock, or minus zero, would mean no song length has been read yet.
            waitLong(() -> clock.getText().length() > 0 && !("-" + TimeFormatUtil.getFormatTime(0)).equals(clock.getText().toString()));

            click(room.findViewById(R.id.singing_container));
            // Pausing turns preStartOrPause from 3 to 4, the original-vocal button turns
            // changeBanZou from 2 to 1, and skipping marks the song with status 2.
            click(room.findViewById(R.id.iv_control));
            waitLong(() -> "4".equals(Store.text(song, "preStartOrPause")));
            click(room.findViewById(R.id.iv_ori_singer));
            waitLong(() -> "1".equals(Store.text(song, "changeBanZou")));
            click(room.findViewById(R.id.iv_qiege));
            waitLong(() -> "2".equals(Store.text(song, "status")));

            click(room.findViewById(R.id.iv_close_room));
            // The second item of the close button's popup asks to close the room, and the dialog's
            // right button confirms.
            click(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item_second));
            waitLong(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.rl_base_right_button) != null);
            click(ShadowDialog.getLatestDialog().findViewById(R.id.rl_base_right_button));
            // Both the Store's room row being gone and the activity finishing are required.
            waitLong(() -> store.find("rooms", "id", rid) == null && room.isFinishing());
        } finally {
            close(controller);
            // Removes the room and its queue in case the close did not finish, so no rows outlive
            // the test.
            store.delete("rooms", "id", rid);
            store.delete("ktvQueue", "rid", rid);
        }
    }

    @Test
    public void seatedUserMutesGoesDownReportsAndFollowsTheSongsClock() throws Exception {
        Store store = TestServer.server.store;
        ActivityController<RoomActivity> controller = open("10002", false);
        RoomActivity room = controller.get();
        // The mic button's tag mirrors the user's seat: "1" seated, "2" muted (matching the
        // Store's mute "2"), "0" off the seat (matching mic "0").
        View mic = room.findViewById(R.id.iv_mai);
        try {
            // The host (10002) seats this user with act 1.
            KtvJobsTest.post("upDownMic", "10002", "act", "1", "tuid", uid, "rid", "10002");
            waitLong(() -> "1".equals(mic.getTag()));

            click(mic);
            // The first popup item mutes.
            click(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item_first));
            waitLong(() -> "2".equals(mic.getTag()));
            assertEquals("2", Store.text(store.find("ktvMembers", "rid", "10002", "uid", uid), "mute"));

            click(mic);
            // The current dialog is kept so the wait below can spot the confirmation dialog that
            // replaces it.
            final Dialog before = ShadowDialog.getLatestDialog();
            click(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item_second));
            waitLong(() -> ShadowDialog.getLatestDialog() != before);
            click(ShadowDialog.getLatestDialog().findViewById(R.id.rl_base_right_button));
            waitLong(() -> "0".equals(mic.getTag()));
            assertEquals("0", Store.text(store.find("ktvMembers", "rid", "10002", "uid", uid), "mic"));

            click(room.findViewById(R.id.iv_room_more));
            click(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item_second));
            // The second item of the room's more-menu reports the room and toasts at once.
            assertEquals("举报", ShadowToast.getTextOfLatestToast());

            // The host's song: the audience's clock runs down from the host's start command on.
            KtvJobsTest.post("setSelectSong", "10002", "rid", "10002", "mid", "9002");
            TextView left = room.findViewById(R.id.unsinger_time);
            // 300000 ms is five minutes. Before the host starts, the audience clock shows the
            // song's full length as a negative time.
            String full = "-" + TimeFormatUtil.getFormatTime(300000);
            waitLong(() -> full.equals(left.getText().toString()));
            // The host's start command (act 3, position 0) names the queue row with status "1",
            // the song now up.
            KtvJobsTest.post("preStartOrPause", "10002", "act", "3", "rid", "10002", "mvsec", "0",
                    "id", Store.text(store.find("ktvQueue", "rid", "10002", "status", "1"), "id"));
            // Any change from the full length shows the audience clock running from the host's
            // start.
            waitLong(() -> !full.equals(left.getText().toString()));
        } finally {
            close(controller);
            store.delete("ktvQueue", "rid", "10002");
            store.delete("ktvMembers", "rid", "10002", "uid", uid);
        }
    }

    /** Someone who enters gets a banner in the room, and its light stripe runs across it. */
    @Test
    public void enteringUsersBannerFlashes() throws Exception {
        ActivityController<RoomActivity> controller = open("10002", false);
        try {
            // A room message is put straight into the Store's ktvMessages, as the server would
            // deliver a typeID 226 entry notice for user 10001.
            JsonObject entered = new JsonObject();
            entered.addProperty("chatroom", "ktv10002");
            entered.addProperty("body", "{\"flag\":\"001\",\"content\":{\"typeID\":\"226\",\"content\":{\"content\":\"进入了房间\","
                    + "\"user\":{\"uid\":\"10001\",\"alias\":\"配音小白\",\"spic\":\"avatar1.png\"}}}}");
            entered.addProperty("at", System.currentTimeMillis());
            TestServer.server.store.insert("ktvMessages", entered);
            ViewGroup root = controller.get().findViewById(R.id.root_view);
            // Frames come as the clock runs, so the banner's animations take their time.
            ShadowChoreographer.setPaused(true);
            // The banner is added as the root view's last child.
            waitLong(() -> root.getChildAt(root.getChildCount() - 1) instanceof FlashRelativeLayout);
            // The banner's own Paint is what the light stripe is drawn with, so drawing it marks
            // the stripe.
            Object stripe = ReflectionHelpers.getField(root.getChildAt(root.getChildCount() - 1), "mPaint");
            AtomicBoolean drawn = new AtomicBoolean();
            Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)) {
                @Override
                public void drawRect(Rect rect, Paint paint) {
                    // compareAndSet from false only succeeds while nothing has matched, so once a
                    // draw with the stripe's paint is seen the flag stays true.
                    drawn.compareAndSet(false, paint == stripe);
                }
            };
            waitLong(() -> {
                // The whole root is redrawn on each poll, since the stripe is drawn only on some
                // frames as its animation runs.
                root.draw(canvas);
                return drawn.get();
            });
        } finally {
            close(controller);
            TestServer.server.store.delete("ktvMembers", "rid", "10002", "uid", uid);
        }
    }

    /** Reopened from the float window after the room closed: the failed seat request is not shown as a failed leave. */
    @Test
    public void roomReopenedFromTheFloatWindowAfterItClosedShowsNoLeaveError() throws Exception {
        Store store = TestServer.server.store;
        ActivityController<RoomActivity> controller = open("10002", false);
        // The float window reopens a room from these two static values, so they must be set before
        // the room is closed.
        waitLong(() -> FloatRoomViewManager.mRoomInfoContent != null && FloatRoomViewManager.mMicBean != null);
        close(controller);
        JsonObject closed = store.find("rooms", "id", "10002");
        // The room row is kept and removed, so the reopened screen meets a room that has closed.
        store.delete("rooms", "id", "10002");
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomActivity.class).putExtra("owner_uid", "10002")
                    .putExtra("is_form_float", true).putExtra("cur_sdk_mode", KtvSdkManager.getInstance().getChannel());
            controller = Robolectric.buildActivity(RoomActivity.class, intent).setup();
            // Two seconds of wall time pass while waitLong keeps moving the looper on, so any
            // delayed error toast has had its chance to show.
            long settled = System.currentTimeMillis() + 2000;
            waitLong(() -> System.currentTimeMillis() > settled);
            assertEquals(null, ShadowToast.getTextOfLatestToast());
        } finally {
            // The room row goes back before close() so the shared room 10002 exists for later
            // tests.
            store.insert("rooms", closed);
            close(controller);
            store.delete("ktvMembers", "rid", "10002", "uid", uid);
        }
    }

    @Test
    public void createScreenGoesBackToTheOldRoomOrMakesANewOne() throws Exception {
        Store store = TestServer.server.store;
        // Gives the user an existing room, so the create screen starts from an old room.
        KtvJobsTest.post("sendRoomThemeInfo", uid, "title", "老房间", "topic", "1");
        // A theme without a name gets no button, so the first button is the second theme.
        JsonObject unnamed = store.find("ktvThemes", "id", "1");
        // The Store hands back its live row, so blanking the name here changes what the screen
        // loads.
        unnamed.addProperty("name", "");
        // A bare Activity stands in as the caller, and goToCreateRoom's intent is taken from its
        // record of started activities.
        Activity home = Robolectric.setupActivity(android.app.Activity.class);
        KtvSdkManager.goToCreateRoom(home, false);
        Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
        try {
            CreateRoomActivity create = Robolectric.buildActivity(CreateRoomActivity.class, intent).setup().get();
            TestServer.waitFor(() -> create.findViewById(R.id.tv_btn).getVisibility() == View.VISIBLE);
            ((EditText) create.findViewById(R.id.et_room_name)).setText("新房间");
            // The click is repeated on each poll until a dialog shows, so an early click that
            // brings no dialog does not end the test.
            TestServer.waitFor(() -> {
                click(create.findViewById(R.id.tv_btn));
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            });
            // The right button confirms making a new room instead of going back to the old one.
            click(ShadowDialog.getLatestDialog().findViewById(R.id.rl_base_right_button));
            TestServer.waitFor(() -> create.isFinishing());
            assertEquals("新房间", Store.text(store.find("rooms", "uid", uid), "title"));
            // Topic "2" is the theme of the first button, since theme 1 was left without one.
            assertEquals("2", Store.text(store.find("rooms", "uid", uid), "topic"));
            Intent opened = Shadows.shadowOf(create).getNextStartedActivity();
            assertEquals(uid, opened.getStringExtra("owner_uid"));
            // The create screen opens the new room as its owner, with is_create set.
            assertTrue(opened.getBooleanExtra("is_create", false));
        } finally {
            // Restores theme 1's name on the shared row so later tests see it named.
            unnamed.addProperty("name", "经典老歌");
            store.delete("rooms", "uid", uid);
        }
    }

    /** The room as the app opens it (KtvSdkManager.goToRoom's extras), once the server counts the user in. */
    private ActivityController<RoomActivity> open(String rid, boolean create) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomActivity.class)
                .putExtra("owner_uid", rid).putExtra("is_create", create)
                .putExtra("cur_sdk_mode", KtvSdkManager.getInstance().getChannel());
        ActivityController<RoomActivity> controller = Robolectric.buildActivity(RoomActivity.class, intent).setup();
        // The activity's join runs off the main thread, so this waits for the server to record the
        // membership before the test goes on.
        TestServer.waitFor(() -> TestServer.server.store.find("ktvMembers", "rid", rid, "uid", uid) != null);
        return controller;
    }

    private static void close(ActivityController<RoomActivity> controller) {
        // Unregisters the activity from the shared message manager so messages in later tests do
        // not reach a destroyed room.
        RongMessageManager.getInstance().unRegisterListener(controller.get());
        controller.pause().stop().destroy();
    }

    private static boolean click(View view) {
        view.performClick();
        // Draining the main looper after the click runs whatever the click posted, so callers can
        // check the result at once.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    /** Like TestServer.waitFor, but the main looper's clock runs on too (animations, delayed steps). */
    private static void waitLong(Callable<Boolean> done) throws Exception {
        waitLong(10, done);
    }

    private static void waitLong(long stepMillis, Callable<Boolean> done) throws Exception {
        // The deadline is 30 s of wall time, however far the looper clock is moved.
        long deadline = System.currentTimeMillis() + 30000;
        while (!done.call() && System.currentTimeMillis() < deadline) {
            // Moves the looper clock by the step and runs every task due by then, so countdowns
            // and animations go forward.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMillis));
            // The real sleep lets the server's and the network's threads answer between steps.
            Thread.sleep(20);
        }
        // The condition is called once more so a timeout fails with a message instead of returning
        // quietly.
        assertTrue("not reached in time", done.call());
    }
}
