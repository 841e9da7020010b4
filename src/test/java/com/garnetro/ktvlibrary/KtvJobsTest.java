/*
 * Drives RoomActivity under Robolectric against the local TestServer. Each test starts the server,
 * resets the cached Retrofit instance and binds a KTV account before opening room 10002. The first
 * test checks that a chat line and a mic request each add one row to the message list and that the
 * host's approval raises a dialog. The second steps through the first-entry guide. post signs a
 * request with a fresh ticket from bindAccount, so a test can act as another user such as the
 * host.
 */
package com.garnetro.ktvlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garnetro.ktvlibrary.agora.RongMessageManager;
import com.garnetro.ktvlibrary.retrofit.ApiRetrofit;
import com.garnetro.ktvlibrary.sdkhelper.KtvSdkManager;
import com.garnetro.ktvlibrary.ui.activity.RoomActivity;
import com.garnetro.mizhi.TestServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * In a KTV room: what the room's members do reaches everyone in the room as room messages, through
 * the chat room that the app joins with the room's channel.
 */
@RunWith(RobolectricTestRunner.class)
public class KtvJobsTest {

    /** ButterKnife takes one click per main-loop turn; an earlier test may have left it waiting. */
    @Before
    public void enableClicks() {
        // The static flag is reset before every test so that the first performClick is handled
        // even if an earlier test's click left it false.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @Test
    public void chatAndMicApprovalReachTheRoom() throws Exception {
        TestServer.start();
        // Clearing the cached instance lets the room's requests use a new instance rather than one
        // left over from an earlier test.
        ApiRetrofit.mInstance = null;
        TestServer.bindKtvAccount("10001", "配音小白", "avatar1.png");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomActivity.class);
        intent.putExtra("owner_uid", "10002");
        // The room is opened with the channel that the SDK manager reports as its cur_sdk_mode.
        intent.putExtra("cur_sdk_mode", KtvSdkManager.getInstance().getChannel());
        ActivityController<RoomActivity> controller = Robolectric.buildActivity(RoomActivity.class, intent).setup();
        RoomActivity room = controller.get();
        final RecyclerView messages = room.findViewById(R.id.room_message_list);
        // Joined once the server counts this user in the room.
        TestServer.waitFor(() -> post("getRoomMember", "10001", "rid", "10002").contains("10001"));
        Thread.sleep(500);

        // Counting from the rows already present keeps the checks independent of whatever rows
        // joining has added.
        final int before = messages.getAdapter().getItemCount();
        room.sendChatMessage("大家好");
        TestServer.waitFor(() -> messages.getAdapter().getItemCount() == before + 1);

        // Tapping the mic icon sends the mic request, which must show up as a second new row.
        room.findViewById(R.id.iv_mai).performClick();
        TestServer.waitFor(() -> messages.getAdapter().getItemCount() == before + 2);

        // The host approves on their own device.
        post("upDownMic", "10002", "act", "1", "tuid", "10001", "rid", "10002");
        // ShadowDialog tracks the most recent dialog, so the wait checks that one is showing after
        // the host's approval.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        controller.pause().stop().destroy();
    }

    /** The first entry into a room, once its permissions are granted, shows the guide; four taps step through it and close it. */
    @Test
    public void firstEntryShowsTheGuideThatTapsThrough() throws Exception {
        TestServer.start();
        ApiRetrofit.mInstance = null;
        TestServer.bindKtvAccount("10001", "配音小白", "avatar1.png");
        // With the three permissions granted up front, the room gets past its permission request
        // and reaches the guide.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomActivity.class)
                .putExtra("owner_uid", "10002").putExtra("cur_sdk_mode", KtvSdkManager.getInstance().getChannel());
        ActivityController<RoomActivity> controller = Robolectric.buildActivity(RoomActivity.class, intent).setup();
        try {
            View guide = controller.get().findViewById(R.id.imageview);
            // The guide must be showing before each of the four taps and gone after the fourth.
            for (int tap = 1; tap <= 4; tap++) {
                assertTrue(guide.isShown());
                guide.performClick();
            }
            assertFalse(guide.isShown());
        } finally {
            // The message manager is a shared singleton, so the activity is removed from its
            // listeners before destroying the room, as leaving would do.
            RongMessageManager.getInstance().unRegisterListener(controller.get());
            controller.pause().stop().destroy();
        }
    }

    /** A KTV request as the given user, with that user's ticket. */
    static String post(String method, String uid, String... params) throws Exception {
        OkHttpClient client = new OkHttpClient();
        String base = System.getProperty("mizhi.baseUrl");
        // Each call first binds the account to get that user's ticket from content.ticket of the
        // reply. The server's base URL comes from the mizhi.baseUrl system property.
        String ticket = new JSONObject(client.newCall(new Request.Builder().url(base + "/ktv/bindAccount.php")
                .post(new FormBody.Builder().add("uid", uid).build()).build()).execute().body().string())
                .getJSONObject("content").getString("ticket");
        FormBody.Builder form = new FormBody.Builder().add("acgencpass", ticket);
        // params are read as name/value pairs in order, so ("rid", "10002") becomes rid=10002. An
        // odd count throws ArrayIndexOutOfBoundsException on the last name.
        for (int i = 0; i < params.length; i += 2) form.add(params[i], params[i + 1]);
        return client.newCall(new Request.Builder().url(base + "/ktv/" + method + ".php").post(form.build()).build())
                .execute().body().string();
    }
}
