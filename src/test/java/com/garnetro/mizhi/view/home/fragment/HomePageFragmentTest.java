/*
 * Robolectric tests that host home-feed fragments in a bare FragmentActivity, poll
 * TestServer.waitFor until server data is bound, then click and read the activity shadow's next
 * started Intent to check which screen opens and with which extra. The server is started once for
 * the class, and every test builds its own activity and fragment, so they share no fields. The
 * sign-in test ends its session in a finally block, so a failed assertion cannot leave later tests
 * signed in.
 */
package com.garnetro.mizhi.view.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.TestServer;
import com.garnetro.mizhi.model.config.Constants;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.view.common.activity.VideoDetailActivity;
import com.garnetro.mizhi.view.home.activity.MaterialListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The home feed: the server's works, materials, mixes and albums; an album opens its material list; the banner opens its work; so does a followed user's post. */
@RunWith(RobolectricTestRunner.class)
public class HomePageFragmentTest {

    /**
     * Runs once before any test in the class; each test's lists and banners fill only from this
     * server's answers.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    @Test
    public void showsTheFeedAndOpensAnAlbum() throws Exception {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        final HomePageFragment fragment = new HomePageFragment();
        // commitNow attaches the fragment synchronously, so getView() on the next line is already
        // non-null; a plain commit() would defer it.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        final RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.rcl_homepage);
        // Banner and sort header come first, then at least the 8 rows of the seed data (other tests
        // may have published more, newest first).
        TestServer.waitFor(() -> list.getAdapter().getItemCount() >= 10);
        View search = fragment.getView().findViewById(R.id.iv_home_search);
        // A zero width or height would mean the icon was never laid out, and so it could not be
        // tapped.
        assertTrue(search.getWidth() > 0 && search.getHeight() > 0); // laid out with a size: a finger finds it
        // The newest row, work 3004: its author and how often it was played.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // Without this explicit 1080x1920 pass, the list may not have bound position 2 yet. The
        // lookup on the next line would then return null.
        list.layout(0, 0, 1080, 1920);
        // Position 2 is the first feed row: position 0 is the banner and position 1 is the sort
        // header.
        View row = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("配音小白", ((TextView) row.findViewById(R.id.tv_home_video_alias)).getText().toString());
        assertEquals("0", ((TextView) row.findViewById(R.id.tv_home_video_play_num)).getText().toString());

        // Calls the click handler directly with the last adapter position. With exactly 10 items,
        // that is position 9.
        fragment.onItemClick(list.getAdapter().getItemCount() - 1); // the oldest row: the album "新人必配"
        // The shadow returns the most recently started intent and removes it from its queue.
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(MaterialListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("material_mix_id"));
    }

    @Test
    public void theBannerShowsTheNewestWorksAndOpensOne() throws Exception {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        final HomePageFragment fragment = new HomePageFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TestServer.waitFor(() -> {
            ViewPager pager = (ViewPager) fragment.getView().findViewById(R.id.widget_banner_viewpager);
            // The pager id may not be in the tree until the banner is inflated. The null check
            // keeps the condition false rather than throwing while it waits.
            return pager != null && pager.getChildCount() > 0;
        });
        ViewPager pager = (ViewPager) fragment.getView().findViewById(R.id.widget_banner_viewpager);
        pager.getChildAt(0).performClick();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getStringExtra("opus_id"));
    }

    @Test
    public void aFollowedUsersPostOpensItsWork() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constants.REQUIRED_PERMISSIONS);
        // Signs in with provider "qq" and a fixed open id, so the follow feed has someone's posts
        // to list.
        TestServer.signIn("qq", "QQ-OPENID-10001");
        try {
            FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
            AttentionDynamicFragment fragment = new AttentionDynamicFragment();
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            // Starts the load directly instead of by a swipe gesture.
            fragment.onRefresh();
            final RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.recyclerView_attention);
            TestServer.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            assertEquals(VideoDetailActivity.class.getName(), next.getComponent().getClassName());
            assertNotNull(next.getStringExtra("opus_id"));
        } finally {
            // Runs even when an assertion fails, so the session never outlives this test.
            UserSession.logout();
        }
    }
}
