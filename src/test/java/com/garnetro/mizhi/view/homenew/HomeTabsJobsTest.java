/*
 * Robolectric tests that drive the tabs of HomeFragmentNew one at a time and check each screen a
 * click opens. Before each test, showHome builds a fresh host and fragment and waits until the
 * pager has made its tabs; the host and home fields are reset there. Every id is looked up from
 * the home root, which reaches into all tabs' views at once. showTab moves the main looper clock
 * past the tabs' delayed load, and nextStarted pops the host's next started intent. The follow-tab
 * test signs in as a new user on each run, keyed by System.nanoTime, so it starts with nobody
 * followed.
 */
package com.garnetro.mizhi.view.homenew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.TestServer;
import com.garnetro.mizhi.util.BroadcastUtil;
import com.garnetro.mizhi.view.common.activity.VideoDetailActivity;
import com.garnetro.mizhi.view.homenew.activity.HomeRankDetailsActivity;
import com.garnetro.mizhi.view.homenew.activity.MaterialAlbumAcitivity;
import com.garnetro.mizhi.view.homenew.activity.TabOpusActivity;
import com.garnetro.mizhi.view.homenew.fragment.HomeAttentionFragment;
import com.garnetro.mizhi.view.homenew.fragment.HomeFragmentNew;
import com.garnetro.mizhi.view.homenew.fragment.HomeRankFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The new home page's tabs (follow, recommend, rank, clubs) as HomeFragmentNew shows them in its
 * host, against the server's seed data: user 10002 owns works 3001 and 3002 and club 7001.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsJobsTest {

    /**
     * Activity whose shadow records every screen the tabs start; read through nextStarted.
     */
    private FragmentActivity host;
    /**
     * Root view of HomeFragmentNew; every id lookup in these tests starts here.
     */
    private View home;

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    @Before
    public void showHome() throws Exception {
        // ButterKnife's debouncer clears this static flag on each click and sets it again only
        // from a runnable posted to the view. Resetting it here stops a click from an earlier test
        // from swallowing the first click of this one.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        host = Robolectric.setupActivity(FragmentActivity.class);
        HomeFragmentNew fragment = new HomeFragmentNew();
        // Synchronous commit, so getView() on the next line is non-null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        home = fragment.getView();
        // The pager makes its four tabs when it is first laid out.
        TestServer.waitFor(() -> home.findViewById(R.id.daka_recyclerview) != null);
    }

    /** Switches the pager to a tab; the lazy tabs load 100 ms after they are shown. */
    private void showTab(int tab) {
        ((ViewPager) home.findViewById(R.id.fg_home_new_viewpager)).setCurrentItem(tab, false);
        // 200 ms of simulated time covers the 100 ms delay with margin. Without this, the tab's
        // posted load never runs on the paused looper.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private Intent nextStarted() {
        // Each call removes the intent it returns, so each click must be read exactly once; a
        // second read for the same click gives null.
        return Shadows.shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void recommendTabShowsItsBannerAndSectionsAndOpensAWorkAnAlbumAndTheNewestWorks() throws Exception {
        RecyclerView albums = home.findViewById(R.id.recommend_sucai_recyclerview);
        RecyclerView daily = home.findViewById(R.id.recommend_meiriyiting_recyclerview);
        // No showTab call is made here, because the recommend tab is the one first shown. The wait
        // holds until one album row and four daily rows are bound.
        TestServer.waitFor(() -> albums.getChildCount() == 1 && daily.getAdapter().getItemCount() == 4);
        // The daily section's title is expected to show once that section has rows.
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_recommend_meiri_title).getVisibility());
        // The banner shows the newest works.
        ViewGroup banner = home.findViewById(R.id.widget_banner_viewpager);
        TestServer.waitFor(() -> banner.getChildCount() > 0);
        banner.getChildAt(0).performClick();
        assertEquals(VideoDetailActivity.class.getName(), nextStarted().getComponent().getClassName());

        albums.getChildAt(0).performClick();
        Intent album = nextStarted();
        assertEquals(MaterialAlbumAcitivity.class.getName(), album.getComponent().getClassName());
        // The album's id travels as the string "1" under "label_id".
        assertEquals("1", album.getStringExtra("label_id"));
        home.findViewById(R.id.recommend_new_opus).performClick();
        Intent newest = nextStarted();
        assertEquals(TabOpusActivity.class.getName(), newest.getComponent().getClassName());
    }

    @Test
    public void rankAndClubTabsLoadWhenShownAndOpenTheirLists() throws Exception {
        showTab(2);
        RecyclerView ranks = home.findViewById(R.id.rcv_home_rank);
        // Two titles, the day, week and month rankings of works and the two user rankings.
        TestServer.waitFor(() -> ranks.getAdapter().getItemCount() == 7 && ranks.getChildCount() > 1);
        TextView first = ranks.getChildAt(1).findViewById(R.id.tv_home_rank_title1);
        // The text is passed as the assertion message, so a failure shows what the row actually
        // read.
        assertTrue(first.getText().toString(), first.getText().toString().startsWith("1."));
        ranks.getChildAt(1).findViewById(R.id.iv_home_rank_details_layout).performClick();
        Intent day = nextStarted();
        assertEquals(HomeRankDetailsActivity.class.getName(), day.getComponent().getClassName());
        // The default of 0 makes a missing "day" extra fail the assertion, since the day ranking
        // sends 1.
        assertEquals(1, day.getIntExtra("day", 0));

        showTab(3);
        RecyclerView clubs = home.findViewById(R.id.daka_recyclerview);
        TestServer.waitFor(() -> clubs.getChildCount() == 1);
        assertEquals("青青配音社", ((TextView) clubs.getChildAt(0).findViewById(R.id.home_daka_name)).getText().toString());
        clubs.getChildAt(0).findViewById(R.id.home_daka_more).performClick();
        Intent more = nextStarted();
        assertEquals(TabOpusActivity.class.getName(), more.getComponent().getClassName());
        // Builds the list screen from the captured intent, so its extras choose the club. setup()
        // drives the screen through create, start and resume.
        TabOpusActivity clubWorks = Robolectric.buildActivity(TabOpusActivity.class, more).setup().get();
        RecyclerView clubList = clubWorks.findViewById(R.id.rcv_tab_opus);
        // The owner's two works and the loading row.
        TestServer.waitFor(() -> clubList.getAdapter().getItemCount() == 3);
        RecyclerView works = clubs.getChildAt(0).findViewById(R.id.home_daka_child_recyclerview);
        // The club row's own child list shows the owner's two works.
        TestServer.waitFor(() -> works.getChildCount() == 2);
        works.getChildAt(0).findViewById(R.id.rl_container).performClick();
        assertEquals(VideoDetailActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void followTabAsksToLogInThenRecommendsUsersWhoseWorksItShowsOnceFollowed() throws Exception {
        showTab(0);
        // With no session, the follow tab shows the login prompt instead of its list.
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_need_login).getVisibility());

        TestServer.signIn("qq", "QQ-OPENID-HOMETABS-" + System.nanoTime());
        // The tab is expected to reload on this broadcast; signing in alone leaves the prompt
        // shown.
        BroadcastUtil.send(new Intent("LoginSuccess"));
        // A new user follows nobody: the title row and the recommended users.
        RecyclerView list = home.findViewById(R.id.recyclerView_attention);
        // View type 2 at position 0 marks the recommendation layout. childCount > 1 ensures row 1,
        // the first recommended user, is bound.
        TestServer.waitFor(() -> list.getAdapter().getItemViewType(0) == 2 && list.getChildCount() > 1);
        assertEquals(View.GONE, home.findViewById(R.id.ll_need_login).getVisibility());
        // The first recommended user is 10001, who owns works 3003 and 3004.
        list.getChildAt(1).findViewById(R.id.btn_attention).performClick();
        // The button's text changes to the followed label only after the server accepts the
        // follow.
        TestServer.waitFor(() -> "已关注".equals(((TextView) list.getChildAt(1).findViewById(R.id.btn_attention)).getText().toString()));

        // The tab fragments live in the child manager of HomeFragmentNew, the host's first
        // fragment. The loop finds the follow tab there to refresh it.
        for (Fragment tab : host.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (tab instanceof HomeAttentionFragment) ((HomeAttentionFragment) tab).onRefresh(); // the pull to refresh
        }
        // View type 1 at position 0 means the list switched from recommendations to the works
        // feed.
        TestServer.waitFor(() -> list.getAdapter().getItemViewType(0) == 1 && list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        Intent work = nextStarted();
        assertEquals(VideoDetailActivity.class.getName(), work.getComponent().getClassName());
        // 3004 is the newer of the followed user's two works, so it heads the feed.
        assertEquals("3004", work.getStringExtra("opus_id"));
    }

    /** A pull to refresh with the list scrolled to its end binds the month's works row as works, not as material. */
    @Test
    public void rankTabRefreshedAtItsEndKeepsTheWorksRowsAboveTheMaterialTitle() throws Exception {
        showTab(2);
        RecyclerView ranks = home.findViewById(R.id.rcv_home_rank);
        TestServer.waitFor(() -> ranks.getAdapter().getItemCount() == 7 && ranks.getChildCount() > 1);
        ranks.scrollBy(0, 1000); // to the user rankings, past the material title
        // Runs the layout and scroll work posted by scrollBy before the refresh starts.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        SwipeRefreshLayout pull = home.findViewById(R.id.refresh_home_rank);
        for (Fragment tab : host.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (tab instanceof HomeRankFragment) ((HomeRankFragment) tab).onRefresh(); // the pull to refresh
        }
        // The pull indicator turning off marks the reload as done. Position 3 must also be bound
        // again after the scroll.
        TestServer.waitFor(() -> !pull.isRefreshing() && ranks.findViewHolderForAdapterPosition(3) != null);
        TextView month = ranks.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tv_home_rank_title1);
        // Position 3 is the month's works row, after the title at 0, the day row at 1 and the week
        // row at 2. A leading "1." plus the dash is the works-row format, which a material binding
        // would not produce.
        assertTrue(month.getText().toString(), month.getText().toString().startsWith("1.") && month.getText().toString().contains("—"));
    }
}
