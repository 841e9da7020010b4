/*
 * Robolectric tests that put one of three user fragments into a bare FragmentActivity, wait until
 * its RecyclerView has loaded from the shared TestServer, then click a row or button and check
 * either the activity it starts or the server's store. The show helper sets the host field, and
 * nextStarted reads from it, so show must run first in each test. Tests that change the store put
 * it back in finally so that each test starts from the same data.
 */
package com.garnetro.mizhi.view.user;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.TestServer;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.view.common.activity.VideoDetailActivity;
import com.garnetro.mizhi.view.user.activity.UserHomePagerActivity;
import com.garnetro.mizhi.view.user.fragment.MyClubAttentionFragment;
import com.garnetro.mizhi.view.user.fragment.MyUserAttentionFragment;
import com.garnetro.mizhi.view.user.fragment.UserTranspondFragment;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import stubserver.Store;

/** The followed users and clubs lists and the forwards list, each shown in a plain activity (nothing in the app hosts them). */
@RunWith(RobolectricTestRunner.class)
public class UserFragmentsJobsTest {

    /**
     * Replaced on every call to show; nextStarted reads the launches recorded on this activity.
     */
    private FragmentActivity host;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the whole class, so every test shares one server and one store.
        TestServer.start();
    }

    @After
    public void signOut() {
        // Runs after each test, so a session one test signed in with does not carry into the next.
        UserSession.logout();
    }


    /** Shows the fragment and waits until its list holds that many rows, laid out. */
    private RecyclerView show(Fragment fragment, int listId, int rows) throws Exception {
        host = Robolectric.setupActivity(FragmentActivity.class);
        // commitNow runs the transaction at once, so the fragment's view exists on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(listId);
        // The count must equal rows exactly; a list that loads more or fewer items never satisfies
        // the wait.
        TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        // Without an explicit measure and layout the RecyclerView binds no view holders, and
        // findViewHolderForAdapterPosition(0) would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private Intent nextStarted(Class<?> expected) {
        // This takes the launch off the host's record, so a second call sees the next launch.
        Intent next = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void myFollowedUsersAreListedOpenedAndUnfollowed() throws Exception {
        TestServer.signIn("qq", "QQ-OPENID-10001");
        Store store = TestServer.server.store;
        // Kept so that finally can restore the follow of 10002 by 10001 after the unfollow removes
        // it.
        JsonObject follow = store.find("follows", "uid", "10001", "tuid", "10002");
        try {
            View row = show(new MyUserAttentionFragment(), R.id.lv_attention_manager, 1).findViewHolderForAdapterPosition(0).itemView;
            row.performClick();
            assertEquals("10002", nextStarted(UserHomePagerActivity.class).getStringExtra("user_id"));
            row.findViewById(R.id.bt_up_info_attontion).performClick();
            // The unfollow finishes on the server after the click returns, so the test waits for
            // the row to go.
            TestServer.waitFor(() -> store.count("follows", "uid", "10001", "tuid", "10002") == 0);
            assertEquals(0, store.count("follows", "uid", "10001", "tuid", "10002"));
        } finally {
            // Deleting before inserting leaves exactly one such row, whether or not the unfollow
            // went through.
            store.delete("follows", "uid", "10001", "tuid", "10002");
            store.insert("follows", follow);
        }
    }

    @Test
    public void myFollowedClubsAreListedAndOneIsUnfollowed() throws Exception {
        TestServer.signIn("qq", "QQ-OPENID-10001");
        Store store = TestServer.server.store;
        JsonObject follow = new JsonObject();
        follow.addProperty("club_id", "7001");
        follow.addProperty("uid", "10001");
        // This one follow of club 7001 is what makes the list show a single row.
        store.insert("club_follows", follow);
        try {
            RecyclerView list = show(new MyClubAttentionFragment(), R.id.lv_attention_manager, 1);
            TextView state = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_follow_state);
            assertEquals(host.getString(R.string.yiguanzhu), state.getText().toString());
            state.performClick();
            // The label turns to the follow text only after the server accepts the unfollow.
            TestServer.waitFor(() -> host.getString(R.string.follow).equals(state.getText().toString()));
            assertEquals(host.getString(R.string.follow), state.getText().toString());
            assertEquals(0, store.count("club_follows", "uid", "10001"));
        } finally {
            // Removes every club follow of user 10001, including any the click left behind.
            store.delete("club_follows", "uid", "10001");
        }
    }

    @Test
    public void forwardsAreListedAndOpenTheForwardedWork() throws Exception {
        // Runs with no sign-in; the one forward in the list points to work 3001.
        RecyclerView list = show(new UserTranspondFragment(), R.id.ll_user_transpond_listview, 1);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("3001", nextStarted(VideoDetailActivity.class).getStringExtra("opus_id"));
    }
}
