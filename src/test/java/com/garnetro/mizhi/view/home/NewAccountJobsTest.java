/*
 * Builds the main screen for a newly made third-party-login account and checks its follow tab and
 * its mine tab. Setup starts the server, grants the storage and phone-state permissions, and signs
 * in with an openid made unique by System.nanoTime(), so each test gets a new account with no
 * follows. Teardown takes the activity through pause, stop and destroy, then logs out. page()
 * finds a tab's nested fragment by class, and the follow test counts the users table to know how
 * many suggestions to expect.
 */
package com.garnetro.mizhi.view.home;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.TestServer;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.view.common.activity.MainActivity;
import com.garnetro.mizhi.view.home.fragment.AttentionDynamicFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The main screen of an account that third-party login has just made: it follows nobody and has no pictures. */
@RunWith(RobolectricTestRunner.class)
public class NewAccountJobsTest {

    /**
     * The controller is kept so that teardown can drive the activity's lifecycle to destroy.
     */
    private ActivityController<MainActivity> screen;

    @Before
    public void signInAsNewUser() throws Exception {
        TestServer.start();
        // The permissions are granted before setup(), so they are already held when the screen is
        // created.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // The nanoTime suffix gives a new openid on each run, so the signed-in account has no
        // follows yet.
        TestServer.signIn("qq", "QQ-OPENID-NEW-" + System.nanoTime());
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void leave() {
        // The activity is destroyed before the logout.
        screen.pause().stop().destroy();
        UserSession.logout();
    }

    @Test
    public void theFollowTabOffersUsersToFollowWhenTheFeedIsEmpty() throws Exception {
        MainActivity main = screen.get();
        // selectTab receives the tab's view, here the follow tab's rl_attention.
        main.selectTab(main.findViewById(R.id.rl_attention));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        final RecyclerView list = page(main, AttentionDynamicFragment.class).findViewById(R.id.recyclerView_attention);
        // Every other user is offered (the tab's pages are made on the next frames).
        final int others = TestServer.server.store.table("users").size() - 1;
        TestServer.waitFor(() -> {
            // Each poll advances the main looper by 100 ms, so the frames that create the tab's
            // pages run while the test waits.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return list.getAdapter().getItemCount() == others;
        });
        // tv_noData stays hidden because the suggestions fill the list.
        assertEquals(View.GONE, page(main, AttentionDynamicFragment.class).findViewById(R.id.tv_noData).getVisibility());

        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // The list is laid out first so that the holder at position 0 exists, and then the first
        // suggestion's follow button is tapped.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_attention_user_follow).performClick();
        // A followed user leaves the suggestions, so the count drops by one.
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == others - 1);
        // The server records exactly one follow for this uid.
        assertEquals(1, TestServer.server.store.count("follows", "uid", UserSession.getUid()));
    }

    /** The view of the page of that class in the main screen's tabs or their own tabs. */
    private static View page(MainActivity main, Class<? extends Fragment> page) {
        // The search goes only one level deep, into each top fragment's child fragments, and
        // returns the first match's view; that view is null if it was not created yet.
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            for (Fragment child : tab.getChildFragmentManager().getFragments()) {
                if (page.isInstance(child)) return child.getView();
            }
        }
        // Fails the test with the simple name of the page class that was not found.
        throw new AssertionError("no " + page.getSimpleName());
    }

    @Test
    public void theMineTabShowsTheNewAccount() throws Exception {
        MainActivity main = screen.get();
        main.selectTab(main.findViewById(R.id.rl_user));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        final TextView id = main.findViewById(R.id.tv_mine_user_id);
        // The expected text is "ID:", two spaces, then the uid. The wait ends once the tab has
        // filled in the account.
        TestServer.waitFor(() -> ("ID:  " + UserSession.getUid()).equals(id.getText().toString()));
    }
}
